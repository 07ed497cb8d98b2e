/*
 * Keeps a local SQLite store with four tables: login holds location and team reference rows, pccp
 * holds names and mobile numbers, and evm_entry and evm_status hold field records until they are
 * sent. getInstance shares one helper bound to the application context. The framework runs
 * onCreate on first open, and runs onUpgrade when DATABASE_VERSION rises, which drops all four
 * tables and builds them again. Reference rows come in through insertLogin and are read back as
 * distinct lists for pickers. Records are written with uploaded set to "0", read back by the
 * pending queries, and flipped to "1" by update(tblName, id).
 */
package ser.dhanu.secnagarnikaypccp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ser.dhanu.secnagarnikaypccp.EVMApp;
import ser.dhanu.secnagarnikaypccp.utility.Constants;

/**
 * Each method reaches the database through getWritableDatabase. The helper caches that connection
 * after the first open and reuses it until something calls close on it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the framework call onUpgrade on the next open, and that erases
     * every stored row in all four tables.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "EVM.db";

    /**
     * All four table names are concatenated straight into SQL text, so each must stay a plain
     * identifier with no spaces or quotes.
     */
    private static final String TABLE_LOGIN = "login", TABLE_EVM_ENTRY = "evm_entry", TABLE_PCCP = "pccp", TABLE_EVM_STATUS = "evm_status";

    /**
     * Every table's AUTOINCREMENT key is named _id, the column name Android cursor adapters look
     * for, and update and delete(String) match rows on this column.
     */
    private static final String ID = "_id", COLUMN_USER_ID = "user_id";

    private final String TAG = "dhanu";

    /**
     * These fifteen names serve as evm_entry column names in the CREATE statement and as
     * ContentValues keys on insert. Renaming one changes the schema, so existing installs only
     * pick it up after a version bump.
     */
    private static final String
            CU1ForWardParshad = "CU1ForWardParshad", CU2ForWardParshad = "CU2ForWardParshad", BU1ForWardParshad = "BU1ForWardParshad",
            BU2ForWardParshad = "BU2ForWardParshad", BU3ForWardParshad = "BU3ForWardParshad", CU1ForUpMukhyaParshad = "CU1ForUpMukhyaParshad",
            CU2ForUpMukhyaParshad = "CU2ForUpMukhyaParshad", BU1ForUpMukhyaParshad = "BU1ForUpMukhyaParshad", BU2ForUpMukhyaParshad = "BU2ForUpMukhyaParshad",
            BU3ForUpMukhyaParshad = "BU3ForUpMukhyaParshad", CU1ForMukhayaParshad = "CU1ForMukhayaParshad", CU2ForMukhayaParshad = "CU2ForMukhayaParshad",
            BU1ForMukhayaParshad = "BU1ForMukhayaParshad", BU2ForMukhayaParshad = "BU2ForMukhayaParshad", BU3ForMukhayaParshad = "BU3ForMukhayaParshad";

    /**
     * These column names are shared across tables, and SQLite treats column names
     * case-insensitively, so "device_id" and "DEVICE_ID" would clash. COLUMN_UPLOADED holds "0"
     * for pending and "1" for sent.
     */
    private static final String COLUMN_UNIT_NO = "UNIT_NO", COLUMN_PCCP_NAME = "PCCP_NAME", COLUMN_BOX_NO = "BOX_NO"
            , COLUMN_MOBILE_NO = "MOBILE_NO", COLUMN_REMARK = "REMARK",
            COLUMN_STATE_CODE = "STATE_CODE", COLUMN_DISTRICT_ID = "DISTRICT_ID", COLUMN_BLOCK_ID = "BLOCK_ID",
            COLUMN_PANCHAYAT_ID = "PANCHAYAT_ID", COLUMN_WARD_ID = "WARD_ID", COLUMN_TEAM_ID = "TEAM_ID",
            COLUMN_BOOTH_ID = "BOOTH_ID", COLUMN_AUX_BOOTH_ID = "AUX_BOOTH_ID", COLUMN_STATE_NAME = "STATE_NAME",
            COLUMN_DISTRICT_NAME = "DISTRICT_NAME", COLUMN_BLOCK_NAME = "BLOCK_NAME", COLUMN_PANCHAYAT_NAME = "PANCHAYAT_NAME",
            COLUMN_WARD_NAME = "WARD_NAME", COLUMN_TEAM_NAME = "TEAM_NAME", COLUMN_BOOTH_NAME = "BOOTH_NAME",
            COLUMN_AUX_BOOTH_NAME = "AUX_BOOTH_NAME", COLUMN_DEVICE_ID = "device_id",
            COLUMN_TAG = "TAG", COLUMN_TAKEN_DATE = "TAKEN_DATE", COLUMN_LAT = "LAT", COLUMN_LNG = "LNG",
            COLUMN_EVM_STATUS = "EVM_STATUS", COLUMN_RECEIVED_FROM = "ReceivedFrom", COLUMN_UPLOADED = "uploaded";

    /**
     * This is the process-wide helper that getInstance hands out. It stays null until the first
     * call.
     */
    private static DatabaseHelper sInstance;

    /**
     * The public constructor lets callers build extra helpers, and each one opens its own
     * connection to the same file.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The method is synchronized so two threads arriving at once cannot each create a helper.
     * Wrapping getApplicationContext keeps the long-lived helper from holding on to an Activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * This hook runs on every open before onCreate or onUpgrade, and it is the place for
     * connection settings such as foreign-key enforcement.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);

    }

    /**
     * It runs only when the database file has no schema yet. No table refers to another, so the
     * order of these four statements does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_EVM_ENTRY_TABLE);
        db.execSQL(CREATE_EVM_STATUS_TABLE);
        db.execSQL(CREATE_LOGIN_TABLE);
        db.execSQL(CREATE_PCCP_TABLE);
    }

    /**
     * The old and new version numbers are ignored. Any upgrade discards the login data and all
     * records still waiting to be uploaded.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL(DROP_EVM_ENTRY_TABLE);
        db.execSQL(DROP_EVM_STATUS_TABLE);
        db.execSQL(DROP_LOGIN_TABLE);
        db.execSQL(DROP_PCCP_TABLE);

        // The tables are rebuilt right after the drops, so the database never stays without
        // tables.
        onCreate(db);
    }

    /**
     * These schema strings are instance fields. They are set while the helper is being
     * constructed, before any getWritableDatabase call can trigger onCreate. Every column is TEXT,
     * so ids compare and sort as strings.
     */
    private String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_LOGIN + "("
            + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_STATE_CODE + " TEXT,"
            + COLUMN_DISTRICT_ID + " TEXT,"
            + COLUMN_STATE_NAME + " TEXT,"
            + COLUMN_DISTRICT_NAME + " TEXT,"
            + COLUMN_BLOCK_ID + " TEXT,"
            + COLUMN_BLOCK_NAME + " TEXT,"
            + COLUMN_PANCHAYAT_ID + " TEXT,"
            + COLUMN_PANCHAYAT_NAME + " TEXT,"
            + COLUMN_WARD_ID + " TEXT,"
            + COLUMN_WARD_NAME + " TEXT,"
            + COLUMN_USER_ID + " TEXT,"
            + COLUMN_TEAM_ID + " TEXT,"
            + COLUMN_TEAM_NAME + " TEXT,"
            + COLUMN_BOOTH_ID + " TEXT,"
            + COLUMN_BOOTH_NAME + " TEXT,"
            + COLUMN_AUX_BOOTH_ID + " TEXT,"
            + COLUMN_AUX_BOOTH_NAME + " TEXT,"
            + COLUMN_UPLOADED + " TEXT )";

    /**
     * evm_entry columns: location ids, coordinates, device and user, the fifteen unit fields, the
     * taken date and the upload flag.
     */
    private String CREATE_EVM_ENTRY_TABLE = "CREATE TABLE " + TABLE_EVM_ENTRY
            + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_STATE_CODE + " TEXT,"
            + COLUMN_DISTRICT_ID + " TEXT,"
            + COLUMN_BLOCK_ID + " TEXT,"
            + COLUMN_LAT + " TEXT,"
            + COLUMN_LNG + " TEXT,"
            + COLUMN_DEVICE_ID + " TEXT,"
            + COLUMN_USER_ID + " TEXT,"
            + COLUMN_TEAM_ID + " TEXT,"

            + COLUMN_PANCHAYAT_ID + " TEXT,"
            + COLUMN_WARD_ID + " TEXT,"
            + COLUMN_BOOTH_ID + " TEXT,"
            + COLUMN_AUX_BOOTH_ID + " TEXT,"
            + COLUMN_TAKEN_DATE + " TEXT,"
            + CU1ForWardParshad + " TEXT,"
            + CU2ForWardParshad + " TEXT,"
            + BU1ForWardParshad + " TEXT,"
            + BU2ForWardParshad + " TEXT,"
            + BU3ForWardParshad + " TEXT,"
            + CU1ForUpMukhyaParshad + " TEXT,"
            + CU2ForUpMukhyaParshad + " TEXT,"
            + BU1ForUpMukhyaParshad + " TEXT,"
            + BU2ForUpMukhyaParshad + " TEXT,"
            + BU3ForUpMukhyaParshad + " TEXT,"
            + CU1ForMukhayaParshad + " TEXT,"
            + CU2ForMukhayaParshad + " TEXT,"
            + BU1ForMukhayaParshad + " TEXT,"
            + BU2ForMukhayaParshad + " TEXT,"
            + BU3ForMukhayaParshad + " TEXT,"

            + COLUMN_UPLOADED + " TEXT )";

    /**
     * insertPCCP fills only team, booth, panchayat, ward, name and mobile. The remaining columns,
     * uploaded included, stay NULL.
     */
    private String CREATE_PCCP_TABLE = "CREATE TABLE " + TABLE_PCCP
            + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_STATE_CODE + " TEXT,"
            + COLUMN_DISTRICT_ID + " TEXT,"
            + COLUMN_BLOCK_ID + " TEXT,"
            + COLUMN_TEAM_ID + " TEXT,"

            + COLUMN_PANCHAYAT_ID + " TEXT,"
            + COLUMN_WARD_ID + " TEXT,"
            + COLUMN_BOOTH_ID + " TEXT,"

            + COLUMN_LAT + " TEXT,"
            + COLUMN_LNG + " TEXT,"
            + COLUMN_DEVICE_ID + " TEXT,"


            + COLUMN_PCCP_NAME + " TEXT,"
            + COLUMN_MOBILE_NO + " TEXT,"

            + COLUMN_USER_ID + " TEXT,"
            + COLUMN_TAKEN_DATE + " TEXT,"
            + COLUMN_UPLOADED + " TEXT )";

    /**
     * evm_status columns: location ids, coordinates, status, remark and the upload flag. No shown
     * insert writes STATE_CODE or ReceivedFrom.
     */
    private String CREATE_EVM_STATUS_TABLE = "CREATE TABLE " + TABLE_EVM_STATUS
            + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_STATE_CODE + " TEXT,"
            + COLUMN_DISTRICT_ID + " TEXT,"
            + COLUMN_BLOCK_ID + " TEXT,"
            + COLUMN_TEAM_ID + " TEXT,"
            + COLUMN_PANCHAYAT_ID + " TEXT,"
            + COLUMN_WARD_ID + " TEXT,"
            + COLUMN_BOOTH_ID + " TEXT,"
            + COLUMN_LAT + " TEXT,"
            + COLUMN_LNG + " TEXT,"
            + COLUMN_AUX_BOOTH_ID + " TEXT,"
            + COLUMN_DEVICE_ID + " TEXT,"
            + COLUMN_REMARK + " TEXT,"
            + COLUMN_EVM_STATUS + " TEXT,"
            + COLUMN_RECEIVED_FROM + " TEXT,"
            + COLUMN_USER_ID + " TEXT,"
            + COLUMN_TAKEN_DATE + " TEXT,"
            + COLUMN_UPLOADED + " TEXT )";

    /**
     * IF EXISTS lets onUpgrade run even when a table was never created.
     */
    private String DROP_LOGIN_TABLE = "DROP TABLE IF EXISTS " + TABLE_LOGIN;

    private String DROP_EVM_ENTRY_TABLE = "DROP TABLE IF EXISTS " + TABLE_EVM_ENTRY;

    private String DROP_PCCP_TABLE = "DROP TABLE IF EXISTS " + TABLE_PCCP;

    private String DROP_EVM_STATUS_TABLE = "DROP TABLE IF EXISTS " + TABLE_EVM_STATUS;

    /**
     * distinct collapses the repeated state pairs that come from many login rows into one row per
     * pair. The caller owns the returned cursor and must close it.
     */
    public Cursor getState() {
        SQLiteDatabase myDataBase = this.getWritableDatabase();
        String qry = "select distinct " + COLUMN_STATE_CODE + " ," + COLUMN_STATE_NAME + " from " + TABLE_LOGIN +
          " order by " + COLUMN_STATE_NAME;
        return myDataBase.rawQuery(qry, null);
    }

    /**
     * Uses distinct because the login table repeats the same district across many rows.
     */
    public Cursor getDistrict() {
        SQLiteDatabase myDataBase = this.getWritableDatabase();
        String qry = "select distinct " + COLUMN_DISTRICT_ID + " ," + COLUMN_DISTRICT_NAME + " from " + TABLE_LOGIN +
          "  order by " + COLUMN_DISTRICT_NAME;
        return myDataBase.rawQuery(qry, null);
    }

    /**
     * The rows come back as team id and name pairs. insertLogin fills these from its PCCP_Name and
     * PCCP_UserName parameters.
     */
    public Cursor getTeam() {
        SQLiteDatabase myDataBase = this.getWritableDatabase();
        String qry = "select distinct " + COLUMN_TEAM_ID + " ," + COLUMN_TEAM_NAME + " from " + TABLE_LOGIN +
          "  order by " + COLUMN_TEAM_NAME;
        return myDataBase.rawQuery(qry, null);
    }

    /**
     * The second column is an expression with no name, so read it by index 1. With insertLogin's
     * mapping it joins NagarnikaayHN and NPNameHn with a space. In SQLite, || with a NULL operand
     * yields NULL, so the label is NULL if either part is missing.
     */
    public Cursor getNP() {
        SQLiteDatabase myDataBase = this.getWritableDatabase();
        String qry = "select distinct " + COLUMN_PANCHAYAT_ID + " ," + COLUMN_AUX_BOOTH_NAME + " || ' ' || " + COLUMN_BLOCK_NAME + " from " + TABLE_LOGIN +
          "  order by " + COLUMN_PANCHAYAT_ID + " desc";
        return myDataBase.rawQuery(qry, null);
    }

    public Cursor getWard() {
        SQLiteDatabase myDataBase = this.getWritableDatabase();
        // WARD_ID is selected twice, so both columns carry the ward value. The order is a
        // descending string sort, so wards "9", "2" and "10" come out as "9", "2", "10".
        String qry = "select distinct " + COLUMN_WARD_ID + " ," + COLUMN_WARD_ID + " from " + TABLE_LOGIN +
          "  order by " + COLUMN_WARD_ID + " desc";
        return myDataBase.rawQuery(qry, null);
    }

    /**
     * SQLiteDatabase.insert returns the new _id, or -1 when the insert fails. Nothing here checks
     * for an existing contact, so repeated calls add duplicate rows.
     */
    public long insertPCCP(String Team, String Ward, String NP,
                           String Booth, String Name, String MobileNo) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_TEAM_ID, Team);
        values.put(COLUMN_BOOTH_ID, Booth);
        values.put(COLUMN_PANCHAYAT_ID, NP);
        values.put(COLUMN_WARD_ID, Ward);
        values.put(COLUMN_PCCP_NAME, Name);
        values.put(COLUMN_MOBILE_NO, MobileNo);

        return db.insert(TABLE_PCCP, null, values);
    }

    /**
     * Parameters land in columns by position, not by matching names. PCCP_Name goes to TEAM_ID,
     * NPName to AUX_BOOTH_ID, NagarnikaayHN to AUX_BOOTH_NAME, NPNameHn to BLOCK_NAME,
     * NagarnikaayEN to PANCHAYAT_NAME and MatdanKendraName to BOOTH_NAME. getTeam, getNP, getBooth
     * and getAuxBooth read these columns back, so changing the mapping changes what they return.
     */
    public long insertLogin(String PCCP_Name, String PCCP_UserName, String Dist, String Block, String NPID,
                            String WardNo, String BoothNo, String NagarnikaayEN, String NagarnikaayHN, String NPName,
                            String NPNameHn, String MatdanKendraName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_DISTRICT_ID, Dist);
        values.put(COLUMN_BLOCK_ID, Block);
        values.put(COLUMN_TEAM_ID, PCCP_Name);
        values.put(COLUMN_BOOTH_ID, BoothNo);
        values.put(COLUMN_PANCHAYAT_ID, NPID);
        values.put(COLUMN_TEAM_NAME, PCCP_UserName);
        values.put(COLUMN_BOOTH_NAME, MatdanKendraName);
        values.put(COLUMN_AUX_BOOTH_NAME, NagarnikaayHN);
        values.put(COLUMN_AUX_BOOTH_ID, NPName);
        values.put(COLUMN_BLOCK_NAME, NPNameHn);
        values.put(COLUMN_PANCHAYAT_NAME, NagarnikaayEN);
        values.put(COLUMN_WARD_ID, WardNo);
        return db.insert(TABLE_LOGIN, null, values);
    }

    /**
     * The ward is bound as a ? argument rather than concatenated. distinct keeps one row per booth
     * even when many login rows share it.
     */
    public Cursor getBooth(String ward) {
        SQLiteDatabase myDataBase = this.getWritableDatabase();
        String qry = "select distinct " + COLUMN_BOOTH_ID + " ," + COLUMN_BOOTH_NAME +
          " from " + TABLE_LOGIN + " where " + COLUMN_WARD_ID + " =? " +
          "  order by " + COLUMN_BOOTH_ID + " desc";
        return myDataBase.rawQuery(qry, new String[]{ward});
    }

    /**
     * This query has no distinct, so several login rows with the same ward and booth return the
     * same aux pair more than once.
     */
    public Cursor getAuxBooth(String ward, String booth) {
        SQLiteDatabase myDataBase = this.getWritableDatabase();
        String qry = "select " + COLUMN_AUX_BOOTH_ID + " ," + COLUMN_AUX_BOOTH_NAME +
          " from " + TABLE_LOGIN + " where " +
          COLUMN_WARD_ID + " =? and " + COLUMN_BOOTH_ID + " =?" + " order by " + COLUMN_AUX_BOOTH_ID + " desc";
        return myDataBase.rawQuery(qry, new String[]{ward, booth});
    }

    /**
     * Every contact saved for the ward and booth comes back, so duplicates from insertPCCP show up
     * here too.
     */
    public Cursor getPCCP(String Ward, String Booth) {
        SQLiteDatabase myDataBase = this.getWritableDatabase();
        String qry = "select " + COLUMN_PCCP_NAME + " ," + COLUMN_MOBILE_NO +
          " from " + TABLE_PCCP + " where " +
          COLUMN_WARD_ID + " = ? and " + COLUMN_BOOTH_ID + " = ? ";

        return myDataBase.rawQuery(qry, new String[]{Ward, Booth});
    }


    /**
     * The caller supplies location, coordinates, the fifteen unit values and the device id. The
     * user id and date are filled in here. The row starts as pending, so it counts toward column a
     * of getNoOfPendingUpload until update marks it.
     */
    public long insertEVMEntry(String District, String Block, String PanchayatID,
                               String WardID, String Team, String Booth, String AuxBooth, String Lat, String Lng,
                               String _CU1ForWardParshad, String _CU2ForWardParshad, String _BU1ForWardParshad,
                               String _BU2ForWardParshad, String _BU3ForWardParshad, String _CU1ForUpMukhyaParshad,
                               String _CU2ForUpMukhyaParshad, String _BU1ForUpMukhyaParshad,
                               String _BU2ForUpMukhyaParshad, String _BU3ForUpMukhyaParshad,
                               String _CU1ForMukhayaParshad, String _CU2ForMukhayaParshad,
                               String _BU1ForMukhayaParshad, String _BU2ForMukhayaParshad,
                               String _BU3ForMukhayaParshad, String DEVICE_ID) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_DISTRICT_ID, District);
        values.put(COLUMN_BLOCK_ID, Block);
        values.put(COLUMN_TEAM_ID, Team);

        values.put(COLUMN_BOOTH_ID, Booth);
        values.put(COLUMN_AUX_BOOTH_ID, AuxBooth);

        values.put(COLUMN_PANCHAYAT_ID, PanchayatID);
        values.put(COLUMN_WARD_ID, WardID);
        // The user id is read from the session at the moment of insert rather than passed in by
        // the caller.
        values.put(COLUMN_USER_ID, EVMApp.getSession().getUserID());

        values.put(COLUMN_LAT, Lat);
        values.put(COLUMN_LNG, Lng);

        values.put(CU1ForWardParshad, _CU1ForWardParshad);
        values.put(CU2ForWardParshad, _CU2ForWardParshad);

        values.put(BU1ForWardParshad, _BU1ForWardParshad);
        values.put(BU2ForWardParshad, _BU2ForWardParshad);
        values.put(BU3ForWardParshad, _BU3ForWardParshad);

        values.put(CU1ForUpMukhyaParshad, _CU1ForUpMukhyaParshad);
        values.put(CU2ForUpMukhyaParshad, _CU2ForUpMukhyaParshad);

        values.put(BU1ForUpMukhyaParshad, _BU1ForUpMukhyaParshad);
        values.put(BU2ForUpMukhyaParshad, _BU2ForUpMukhyaParshad);
        values.put(BU3ForUpMukhyaParshad, _BU3ForUpMukhyaParshad);

        values.put(CU1ForMukhayaParshad, _CU1ForMukhayaParshad);
        values.put(CU2ForMukhayaParshad, _CU2ForMukhayaParshad);

        values.put(BU1ForMukhayaParshad, _BU1ForMukhayaParshad);
        values.put(BU2ForMukhayaParshad, _BU2ForMukhayaParshad);
        values.put(BU3ForMukhayaParshad, _BU3ForMukhayaParshad);


        // The taken date is stamped when the row is stored, not when the caller gathered the
        // values.
        values.put(COLUMN_TAKEN_DATE, Constants.getDate());

        values.put(COLUMN_DEVICE_ID, DEVICE_ID);
        // The flag is stored as the text "0". The pending queries compare it with the integer 0,
        // and SQLite applies the column's TEXT affinity to that literal, so "0" still matches.
        values.put(COLUMN_UPLOADED, "0");

        return db.insert(TABLE_EVM_ENTRY, null, values);
    }

    /**
     * This works like insertEVMEntry but writes a status and remark in place of unit values. It
     * also starts pending, so it counts toward column b of getNoOfPendingUpload.
     */
    public long insertEVMStatus(String District, String Block, String PanchayatID,
                                String WardID, String Team, String Booth,
                                String AuxBooth, String Lat, String Lng, String evm_status, String Remark,
                                String DEVICE_ID) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_DISTRICT_ID, District);
        values.put(COLUMN_BLOCK_ID, Block);
        values.put(COLUMN_TEAM_ID, Team);

        values.put(COLUMN_BOOTH_ID, Booth);
        values.put(COLUMN_AUX_BOOTH_ID, AuxBooth);

        values.put(COLUMN_PANCHAYAT_ID, PanchayatID);
        values.put(COLUMN_WARD_ID, WardID);
        values.put(COLUMN_USER_ID, EVMApp.getSession().getUserID());
        values.put(COLUMN_LAT, Lat);
        values.put(COLUMN_LNG, Lng);

        values.put(COLUMN_REMARK, Remark);
        values.put(COLUMN_EVM_STATUS, evm_status);


        values.put(COLUMN_TAKEN_DATE, Constants.getDate());

        values.put(COLUMN_DEVICE_ID, DEVICE_ID);
        values.put(COLUMN_UPLOADED, "0");

        return db.insert(TABLE_EVM_STATUS, null, values);
    }

    /**
     * limit 1 returns at most one row for the panchayat, ward and booth. With no order by, SQLite
     * does not specify which of several matching rows that is. _id is included so the caller can
     * target that row afterwards.
     */
    public Cursor getEVMEntryForUpdates(String NP, String Ward, String Booth) {
        SQLiteDatabase myDataBase = this.getWritableDatabase();

        String qry = "select " + ID + " ," + CU1ForWardParshad + " ," + CU2ForWardParshad + " ," +
          BU1ForWardParshad + " ," + BU2ForWardParshad + " ," + BU3ForWardParshad + " ," +
          CU1ForUpMukhyaParshad + " ," + CU2ForUpMukhyaParshad + " ," + BU1ForUpMukhyaParshad + " ," +
          BU2ForUpMukhyaParshad + " ," + BU3ForUpMukhyaParshad + " ," + CU1ForMukhayaParshad + " ," +
          CU2ForMukhayaParshad + " ," + BU1ForMukhayaParshad + " ," + BU2ForMukhayaParshad + " ," +
          BU3ForMukhayaParshad + " ," + COLUMN_USER_ID + " ," + COLUMN_DEVICE_ID + " ," + COLUMN_TAKEN_DATE +
          " from " + TABLE_EVM_ENTRY + " where  " + COLUMN_PANCHAYAT_ID + " =? and " + COLUMN_WARD_ID +
          " =? and " + COLUMN_BOOTH_ID + " =? limit 1";
        return myDataBase.rawQuery(qry, new String[]{NP, Ward, Booth});
    }

    /**
     * Only rows with uploaded equal to "0" are returned. Readers that use column indexes depend on
     * this exact select order, and the flag itself is not among the columns.
     */
    public Cursor getEVMEntry() {
        SQLiteDatabase myDataBase = this.getWritableDatabase();

        String qry = "select " + ID + " ," + COLUMN_DISTRICT_ID + " ," + COLUMN_BLOCK_ID + " ," +
          COLUMN_PANCHAYAT_ID + " ," + COLUMN_WARD_ID + " ," + COLUMN_TEAM_ID + " ," + COLUMN_BOOTH_ID +
          " ," + COLUMN_AUX_BOOTH_ID + " ," + COLUMN_LAT + " ," + COLUMN_LNG + " ," + CU1ForWardParshad +
          " ," + CU2ForWardParshad + " ," + BU1ForWardParshad + " ," + BU2ForWardParshad + " ," +
          BU3ForWardParshad + " ," + CU1ForUpMukhyaParshad + " ," + CU2ForUpMukhyaParshad + " ," +
          BU1ForUpMukhyaParshad + " ," + BU2ForUpMukhyaParshad + " ," + BU3ForUpMukhyaParshad + " ," +
          CU1ForMukhayaParshad + " ," + CU2ForMukhayaParshad + " ," + BU1ForMukhayaParshad + " ," +
          BU2ForMukhayaParshad + " ," + BU3ForMukhayaParshad + " ," + COLUMN_USER_ID + " ," + COLUMN_DEVICE_ID +
          " ," + COLUMN_TAKEN_DATE +
          " from " + TABLE_EVM_ENTRY + " where " +
          COLUMN_UPLOADED + " = 0 ";
        return myDataBase.rawQuery(qry, null);
    }

    /**
     * Pending evm_status rows are returned in the same way. ReceivedFrom and the flag are not
     * selected.
     */
    public Cursor getEVMReceivedStatus() {
        SQLiteDatabase myDataBase = this.getWritableDatabase();

        String qry = "select " + ID + " ," + COLUMN_DISTRICT_ID + " ," + COLUMN_BLOCK_ID + " ," +
          COLUMN_PANCHAYAT_ID + " ," + COLUMN_WARD_ID + " ," + COLUMN_TEAM_ID + " ," + COLUMN_BOOTH_ID +
          " ," + COLUMN_AUX_BOOTH_ID + " ," + COLUMN_LAT + " ," + COLUMN_LNG + " ," + COLUMN_EVM_STATUS +
          " ," + COLUMN_REMARK + " ," + COLUMN_USER_ID + " ," + COLUMN_DEVICE_ID +
          " ," + COLUMN_TAKEN_DATE +
          " from " + TABLE_EVM_STATUS + " where " +
          COLUMN_UPLOADED + " = 0 ";
        return myDataBase.rawQuery(qry, null);
    }


    /**
     * Only the login table is emptied; records waiting to upload are kept. After this call
     * validateUser returns false.
     */
    public void delete() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_LOGIN);
    }

    /**
     * getCount walks the result to count the matches. Closing the database afterwards means the
     * next getWritableDatabase call opens a fresh connection.
     */
    public boolean IFEXIST_EVM(String panchayat, String ward, String booth) {
        String[] columns = {ID};
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = COLUMN_PANCHAYAT_ID + " = ? and " + COLUMN_WARD_ID + " = ? and " + COLUMN_BOOTH_ID +
          " = ?  ";
        String[] selectionArgs = {panchayat, ward, booth};
        Cursor cursor = db.query(TABLE_EVM_ENTRY, columns, selection, selectionArgs, null, null, null);
        int cursorCount = cursor.getCount();
        cursor.close();
        db.close();
        return cursorCount > 0;
    }

    /**
     * The status must also match exactly. The same booth stored with a different status returns
     * false.
     */
    public boolean IFEXIST_EVM_STATUS(String panchayat, String ward, String booth, String status) {
        String[] columns = {ID};
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = COLUMN_PANCHAYAT_ID + " = ? and " + COLUMN_WARD_ID + " = ? and " + COLUMN_BOOTH_ID +
          " = ? and " + COLUMN_EVM_STATUS + " = ? ";
        String[] selectionArgs = {panchayat, ward, booth, status};
        Cursor cursor = db.query(TABLE_EVM_STATUS, columns, selection, selectionArgs, null, null, null);
        int cursorCount = cursor.getCount();
        cursor.close();
        db.close();

        return cursorCount > 0;

    }

    /**
     * The result is a single row with two columns: a counts pending evm_entry rows and b counts
     * pending evm_status rows. With three unsent entries and one unsent status it reads a=3, b=1.
     * The caller must move to the first row before reading.
     */
    public Cursor getNoOfPendingUpload() {
        SQLiteDatabase db = this.getWritableDatabase();

        String qry = "select " +
          "(select count(*) from " + TABLE_EVM_ENTRY + "  where " + COLUMN_UPLOADED +
          " = 0 ) as 'a'," +
          "(select count(*) from " + TABLE_EVM_STATUS + "  where " + COLUMN_UPLOADED +
          " = 0 ) as 'b'";

        return db.rawQuery(qry, null);
    }


    public int getTotalBox(String BoxNo) {
        String[] columns = {ID};
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = COLUMN_BOX_NO + " = ? ";
        String[] selectionArgs = {BoxNo};
        Cursor cursor = db.query(TABLE_EVM_ENTRY, columns, selection, selectionArgs, null, null, null);
        int cursorCount = cursor.getCount();
        cursor.close();
        db.close();
        return cursorCount;
    }


    /**
     * Returns true when the login table holds any row. No column value is compared.
     */
    public boolean validateUser() {
        String[] columns = {ID};
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_LOGIN, columns, null, null, null, null, null);
        int cursorCount = cursor.getCount();
        cursor.close();
        db.close();

        return cursorCount > 0;

    }

    /**
     * tblName is placed into the SQL unescaped and must name a table that has an uploaded column,
     * which all four do. An id with no matching row changes nothing, and the affected-row count is
     * discarded.
     */
    public void update(String tblName, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_UPLOADED, "1");

        db.update(tblName, values, "_id = ?", new String[]{id});
    }

    public void update(String id, String tblName, String reason) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        db.update(tblName, values, "_id = ?", new String[]{id});
    }

    /**
     * Only the evm_entry row with this _id is removed; evm_status rows are never touched here.
     */
    public void delete(String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_EVM_ENTRY, "_id = ?", new String[]{id});
    }

    public void changePassword(String password) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        db.close();
    }

    public void insertPin(String pin) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        db.close();
    }
}
