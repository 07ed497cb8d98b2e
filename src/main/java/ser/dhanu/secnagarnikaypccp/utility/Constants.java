/*
 * Gathers app-wide helpers. These cover mutable static fields used as shared global values, device
 * and connectivity checks, date and time strings, status bar colouring, filling a spinner from a
 * database cursor, and name-to-code lookups over JSON files bundled in the app's assets. Each
 * lookup reloads its asset through loadJSONFromAsset, parses it into a JSONArray and scans every
 * entry, so the last matching entry wins. A miss, or any exception caught along the way, yields
 * "". Apart from the public static fields, the helpers keep no state between calls.
 */
package ser.dhanu.secnagarnikaypccp.utility;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import ser.dhanu.secnagarnikaypccp.R;

public class Constants {

        /**
         * These public static fields are process-wide and start from the values below each time
         * the process starts. Any class can overwrite them, so a read sees whatever was last
         * assigned.
         */
        public static String imei = "";
        public static String UserID = "";
        public static String DistCode = "";
        public static String AcCode = "";
        public static String Tag = "";
        public static String LevelID = "";

        public static String TAB = "M";
        public static int TotalAC = 0;
        public static String Form12D = "D";
        public static String DevelopedBy = "";

        public static final String URL = "http://sec.bihar.gov.in/Documents/Manual/";
        public static final String downloadDirectory = "PCCP_App_Manual";
        /**
         * 1000 × 60 × 20 = 1,200,000 ms, which is 20 minutes; the fastest interval below has the
         * same value.
         */
        public static final int LOCATION_INTERVAL = 1000 * 60 * 20;
        public static final int FASTEST_LOCATION_INTERVAL = 1000 * 60 * 20;

    public static boolean isSDCardPresent () {
        // Storage mounted read-only reports MEDIA_MOUNTED_READ_ONLY and so returns false; only a
        // writable mount counts.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            return true;
        }

        return false;
    }

    public static String getDeviceUUID(Context act) {
        UUID uuid;
        String add = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // nameUUIDFromBytes builds a name-based UUID, so the same ID always maps to the same
            // UUID string across calls. Only an ANDROID_ID other than this one value is used
            // directly.
            if (!"9774d56d682e549c".equals(add)) {
                uuid = UUID.nameUUIDFromBytes(add.getBytes("utf8"));
            } else {
                final String id = ((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                // The random fallback gives a different UUID on every call, so an ID from that
                // branch is not stable.
                uuid = id != null ? UUID.nameUUIDFromBytes(id.getBytes("utf8")) : UUID.randomUUID();
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return uuid.toString();
    }

    public static void setSystemBarColor(Activity act) {
        // setStatusBarColor exists only from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set
        // and the translucent status flag cleared for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = act.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(act.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    public static String getDateOnly() {
        String s;
        Date d = new Date();
        // Uses the device's default locale, while getDate fixes English so that its "MMM" month
        // abbreviation stays in English.
        SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        s = sd.format(d);

        return s;
    }
    public static String getDate() {
        String s;
        Date d = new Date();
        // "HH" is the 24-hour field, as in getTime, e.g. 13:05:00 prints as 13:05:00.
        SimpleDateFormat sd = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss", Locale.ENGLISH);
        s = sd.format(d);

        return s;
    }

    public static String getTime() {
        String s;
        Calendar cal = Calendar.getInstance();
        // No locale is passed, so the default locale applies; hours and minutes are zero-padded,
        // e.g. five past nine in the evening prints 21:05.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        s = sdf.format(cal.getTime());

        return s;
    }

    public static void fillSpinnerTextValueString(Spinner spn, Cursor c, Context ctx) {

        textValueString tv;
        ArrayList<textValueString> wdItems = new ArrayList<textValueString>();

        // An empty cursor skips the loop, and the spinner then gets an empty adapter.
        if (c.moveToFirst()) {
            do {
                // Column 1 and then column 0 are passed to the textValueString constructor, so the
                // query must select its two values in those positions.
                tv = new textValueString(c.getString(1), c.getString(0));
                // Inserting at index 0 reverses the cursor order: rows A, B, C appear in the
                // spinner as C, B, A.
                wdItems.add(0, tv);
            } while (c.moveToNext());
        }

        ArrayAdapter<textValueString> aa = new ArrayAdapter<textValueString>(ctx,
                android.R.layout.simple_spinner_item, wdItems);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn.setAdapter(aa);

        // The cursor is closed here, so the caller must not use it after this call.
        c.close();
    }

    public static String getStateName(String state, Context context) {
        String DistrictID = "";
        try {
            JSONArray stateJsonArray = new JSONArray(loadJSONFromAsset(context, "State.json"));
            // There is no break, so every entry is checked and the last one whose StateID matches
            // decides the name. No match, or an exception caught below, leaves "".
            for (int i = 0; i < stateJsonArray.length(); i++) {
                JSONObject jsonObject = stateJsonArray.getJSONObject(i);
                if (jsonObject.getString("StateID").equals(state)) {
                    DistrictID = jsonObject.getString("StateNameEn");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DistrictID;
    }

    public static String getDistrictName(String dist_name, String state_code, Context context) {
        String DistrictID = "";
        try {
            JSONArray stateJsonArray = new JSONArray(loadJSONFromAsset(context, "Districts.json"));
            for (int i = 0; i < stateJsonArray.length(); i++) {
                JSONObject jsonObject = stateJsonArray.getJSONObject(i);
                // Both StateID and DistrictID must match, so the same district ID under another
                // state is ignored. For example, dist_name "05" with state_code "10" finds only
                // the entry holding both values.
                if (jsonObject.getString("StateID").equals(state_code) && jsonObject.getString("DistrictID").equals(dist_name)) {
                    DistrictID = jsonObject.getString("DistrictNameEn");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DistrictID;
    }

    public static String getStateCode(String state, Context context) {
        String DistrictID = "";
        try {
            JSONArray stateJsonArray = new JSONArray(loadJSONFromAsset(context, "State.json"));
            for (int i = 0; i < stateJsonArray.length(); i++) {
                JSONObject jsonObject = stateJsonArray.getJSONObject(i);
                // Reverse of getStateName: the English state name is matched and its StateID
                // returned.
                if (jsonObject.getString("StateNameEn").equals(state)) {
                    DistrictID = jsonObject.getString("StateID");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DistrictID;
    }

    public static String getDistrictCode(String dist_name, String state_code, Context context) {
        String DistrictID = "";
        try {
            JSONArray stateJsonArray = new JSONArray(loadJSONFromAsset(context, "Districts.json"));
            for (int i = 0; i < stateJsonArray.length(); i++) {
                JSONObject jsonObject = stateJsonArray.getJSONObject(i);
                // Reverse of getDistrictName: the English district name is matched within
                // state_code and its DistrictID returned.
                if (jsonObject.getString("StateID").equals(state_code) && jsonObject.getString("DistrictNameEn").equals(dist_name)) {
                    DistrictID = jsonObject.getString("DistrictID");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DistrictID;
    }

    public static String getCandidateCode(String state, Context context) {
        String DistrictID = "";
        try {
            JSONArray stateJsonArray = new JSONArray(loadJSONFromAsset(context, "Candidates.json"));
            for (int i = 0; i < stateJsonArray.length(); i++) {
                JSONObject jsonObject = stateJsonArray.getJSONObject(i);
                // Exact, case-sensitive match on Candidate_Name; the Slno of the last matching
                // entry is returned.
                if (jsonObject.getString("Candidate_Name").equals(state)) {
                    DistrictID = jsonObject.getString("Slno");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DistrictID;
    }

    public static String getPhaseDistrictCode(String state, Context context) {
        String DistrictID = "";
        try {
            JSONArray stateJsonArray = new JSONArray(loadJSONFromAsset(context, "DistrictsPhase.json"));
            for (int i = 0; i < stateJsonArray.length(); i++) {
                JSONObject jsonObject = stateJsonArray.getJSONObject(i);
                // Matches on DIST_NAME_EN in the phase file and returns that entry's DIST_NO.
                if (jsonObject.getString("DIST_NAME_EN").equals(state)) {
                    DistrictID = jsonObject.getString("DIST_NO");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DistrictID;
    }

    public static String getPhaseAcCode(String state, Context context) {
        String DistrictID = "";
        try {
            JSONArray stateJsonArray = new JSONArray(loadJSONFromAsset(context, "AcPhase.json"));
            for (int i = 0; i < stateJsonArray.length(); i++) {
                JSONObject jsonObject = stateJsonArray.getJSONObject(i);
                // Matches on AC_NAME and returns that entry's AC_NO, with the last match winning.
                if (jsonObject.getString("AC_NAME").equals(state)) {
                    DistrictID = jsonObject.getString("AC_NO");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DistrictID;
    }

    public static String getBlock(String state, Context context) {
        String DistrictID = "";
        try {
            JSONArray stateJsonArray = new JSONArray(loadJSONFromAsset(context, "Block.json"));
            for (int i = 0; i < stateJsonArray.length(); i++) {
                JSONObject jsonObject = stateJsonArray.getJSONObject(i);
                // Several blocks can share one DISTRICT_ID, and with no break the name returned is
                // the last such entry's; entries X then Y for the same district give Y.
                if (jsonObject.getString("DISTRICT_ID").equals(state)) {
                    DistrictID = jsonObject.getString("BLOCK_NAME_EN");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DistrictID;
    }

    public static String getBlockCode(String state, Context context) {
        String DistrictID = "";
        try {
            JSONArray stateJsonArray = new JSONArray(loadJSONFromAsset(context, "Block.json"));
            for (int i = 0; i < stateJsonArray.length(); i++) {
                JSONObject jsonObject = stateJsonArray.getJSONObject(i);
                // Matches by English block name alone, so if two districts list the same name, the
                // later entry's BLOCK_ID wins.
                if (jsonObject.getString("BLOCK_NAME_EN").equals(state)) {
                    DistrictID = jsonObject.getString("BLOCK_ID");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DistrictID;
    }

    public static String loadJSONFromAsset(Context cntx, String assetName) {
        String json = null;
        try {
            // Any exception from the read is logged under "JsonUtils" and becomes a null return,
            // so callers receive null rather than an exception.
            json = loadStringFromAsset(cntx, assetName);
        } catch (Exception e) {
            Log.e("JsonUtils", e.toString());
            return null;
        }
        return json;
    }

    private static String loadStringFromAsset(Context cntx, String assetName) throws Exception {
        InputStream is = cntx.getAssets().open(assetName);
        // The buffer is sized from available() and filled by a single read call, then decoded as
        // UTF-8.
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        String json = new String(buffer, "UTF-8");
        return json;
    }


    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself both connected and available;
        // no active network gives false.
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    public static boolean isInternetAvailable() {
        try {
            // Performs a blocking DNS lookup of the host name; if the name cannot be resolved,
            // UnknownHostException is thrown and the method returns false.
            InetAddress address = InetAddress.getByName("www.google.com");
            return !address.equals("");
        } catch (UnknownHostException e) {
            return false;
        }
    }

}
