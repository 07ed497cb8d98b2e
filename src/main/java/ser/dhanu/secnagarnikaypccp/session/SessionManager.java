/*
 * Keeps a logged-in user's session in the app-private SharedPreferences file "DhanuLogin": a login
 * flag, a fill-in flag and profile strings such as user ID, mobile, district, block, booth and
 * team. Each setter puts one key through the shared editor and commits it at once. Each getter
 * reads the same key back, with a default of "" for strings or false for flags. Because the file
 * outlives the process, values set in one run are still returned after a restart until they are
 * overwritten.
 */
package ser.dhanu.secnagarnikaypccp.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SessionManager {

    private static String TAG = SessionManager.class.getSimpleName();
    SharedPreferences pref;
    /**
     * Created once in the constructor and reused by every setter; each setter commits right after
     * its put, so no edit is left pending between calls.
     */
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * MODE_PRIVATE keeps the preferences file readable only by this app.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "DhanuLogin";
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";
    private static final String KEY_IS_FILIN = "isFillIn";
    private final static String KEY_USERID = "UserID";
    private final static String KEY_MOBILE = "MOBILE";
    private final static String KEY_NAME = "NAME";
    private final static String KEY_DIST = "DIST";
    private final static String KEY_BLOCK = "BLOCK";
    private final static String KEY_NP = "ROLE";
    private final static String KEY_WARD = "ROLE_DESC";
    private final static String KEY_TEAM = "TEAM";
    private final static String KEY_BOOTH = "BOOTH";
    private final static String KEY_AUX_BOOTH = "AUX_BOOTH";
    private final static String KEY_PASSWORD = "Password";
    private final static String KEY_FLAG = "Flag";

    public SessionManager(Context context) {
        this._context = context;
        // Context.getSharedPreferences returns the same object for the same name within a process,
        // so separate SessionManager instances see each other's writes.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setName(String Name) {
        editor.putString(KEY_NAME, Name);
        // commit writes to disk before it returns, so it blocks the calling thread for the length
        // of the write.
        editor.commit();
        Log.d(TAG, "User flag session modified!");
    }
    public void setMobile(String Mobile) {
        editor.putString(KEY_MOBILE, Mobile);
        editor.commit();
        Log.d(TAG, "User flag session modified!");
    }
    public void setFlag(String Flag) {
        editor.putString(KEY_FLAG, Flag);
        editor.commit();
        Log.d(TAG, "User flag session modified!");
    }

    public void setFillIn(boolean isFillIn) {
        editor.putBoolean(KEY_IS_FILIN, isFillIn);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }
    public void setLogin(boolean isLoggedIn) {
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public void setUserID(String UserId) {
        editor.putString(KEY_USERID, UserId);
        editor.commit();
        Log.d(TAG, "UserId modified!");
    }

    /**
     * Keeps only the password's SHA-256 digest, Base64 encoded, so the file never holds the
     * password itself.
     */
    public void setPassword(String Password) {
        try {
            // Password must be non-null because getBytes is called on it. The 32-byte digest
            // encodes to 44 Base64 characters (ceil(32 / 3) × 4 = 44), and NO_WRAP keeps a
            // trailing newline out of the stored string.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(Password.getBytes(StandardCharsets.UTF_8));
            editor.putString(KEY_PASSWORD, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not expected; the checked
            // exception is rethrown unchecked rather than declared.
            throw new IllegalStateException(e);
        }
        editor.commit();
        Log.d(TAG, "Password modified!");
    }
    public void setDist(String Dist) {
        editor.putString(KEY_DIST, Dist);
        editor.commit();
        Log.d(TAG, "Password modified!");
    }
    public void setBlock(String Block) {
        editor.putString(KEY_BLOCK, Block);
        editor.commit();
        Log.d(TAG, "Password modified!");
    }
    /**
     * KEY_NP and KEY_WARD keep their stored key strings "ROLE" and "ROLE_DESC". Changing a key's
     * value leaves earlier saved data unreadable.
     */
    public void setNP(String NP) {
        editor.putString(KEY_NP, NP);
        editor.commit();
        Log.d(TAG, "Password modified!");
    }
    public void setWard(String Ward) {
        editor.putString(KEY_WARD, Ward);
        editor.commit();
        Log.d(TAG, "Password modified!");
    }
    public void setBooth(String Booth) {
        editor.putString(KEY_BOOTH, Booth);
        editor.commit();
        Log.d(TAG, "Password modified!");
    }
    public void setAuxBooth(String AuxBooth) {
        editor.putString(KEY_AUX_BOOTH, AuxBooth);
        editor.commit();
        Log.d(TAG, "Password modified!");
    }
    public void setTeam(String Team) {
        editor.putString(KEY_TEAM, Team);
        editor.commit();
        Log.d(TAG, "Password modified!");
    }
    public String getName() {
        // Returns "" for a key that was never set; the other string getters below behave the same
        // way.
        return pref.getString(KEY_NAME, "");
    }
    public String getMobile() {
        return pref.getString(KEY_MOBILE, "");
    }
    public String getFlag() {
        return pref.getString(KEY_FLAG, "");
    }
    public String getUserID() {
        return pref.getString(KEY_USERID, "");
    }
    /**
     * Returns the Base64 SHA-256 digest written by setPassword, not the password itself. To check
     * a candidate, hash and encode it the same way and compare the two strings.
     */
    public String getPassword() {return pref.getString(KEY_PASSWORD, "");}
    public String getDist() {return pref.getString(KEY_DIST, "");}
    public String getBlock() {return pref.getString(KEY_BLOCK, "");}
    public String getNP() {return pref.getString(KEY_NP, "");}
    public String getWard() {return pref.getString(KEY_WARD, "");}
    public String getBooth() {return pref.getString(KEY_BOOTH, "");}
    public String getAuxBooth() {return pref.getString(KEY_AUX_BOOTH, "");}
    public String getTeam() {return pref.getString(KEY_TEAM, "");}
    public boolean isLoggedIn() {
        // Stays false until setLogin(true) has been committed.
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }

    public boolean isFillIn() {
        return pref.getBoolean(KEY_IS_FILIN, false);
    }

}
