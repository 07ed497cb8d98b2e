/*
 * Keeps app-wide state. onCreate stores the Application instance and builds the SessionManager,
 * both in static fields, so the static getters return null until onCreate has run. getDbHelper
 * passes the stored instance to DatabaseHelper.getInstance on each call. progressON and
 * progressOFF share one dialog field, so only one dialog is tracked at a time.
 */
package ser.dhanu.secnagarnikaypccp;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;

import ser.dhanu.secnagarnikaypccp.database.DatabaseHelper;
import ser.dhanu.secnagarnikaypccp.session.SessionManager;

/**
 * The Application: holds the one SessionManager and hands out the shared DatabaseHelper and a
 * modal progress dialog for the screens' network work.
 */
public class EVMApp extends Application {

    private static EVMApp mInstance;
    private static SessionManager session;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        session = new SessionManager(this);
    }

    public static synchronized EVMApp getInstance() {
        return mInstance;
    }

    public static SessionManager getSession() {
        return session;
    }

    public static DatabaseHelper getDbHelper() {
        return DatabaseHelper.getInstance(mInstance);
    }

    public void progressON(Activity activity, String message) {
        // Dismisses any dialog still showing, so the new one does not leave an earlier one on
        // screen with nothing holding it.
        progressOFF();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void progressOFF() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
