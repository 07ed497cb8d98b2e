package ser.dhanu.secnagarnikaypccp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;


import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ser.dhanu.secnagarnikaypccp.activity.EVMEntryActivity;
import ser.dhanu.secnagarnikaypccp.activity.LoginActivity;
import ser.dhanu.secnagarnikaypccp.database.DatabaseHelper;
import webservice.StandInWebService;

/**
 * What every test starts from: the web service stand-in on a free port with the JVM's proxy
 * pointed at it, the permissions granted and the device id set, as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInWebService server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        server = new StandInWebService(Paths.get("stubs/services/webservice/np2023.txt"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1d7e5b4a60");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopHost() throws Exception {
        server.stop();
        EVMApp.getDbHelper().close();
        Field instance = DatabaseHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds, as background work finishes. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.isEnabled());
        view.performClick();
        idle();
    }

    /** Chooses the item that shows the text, as a person picks it in the list. */
    protected static void choose(Activity activity, int spinnerId, String text) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    /** The device's location, as the phone's providers have it. */
    protected void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Logs in on the login form against the stand-in and returns the Home intent it started. */
    protected Intent login(String userId, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editTextEmail, userId);
        type(login, R.id.editTextPassword, password);
        click(login, R.id.btnLogin);
        await(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Opens the EVM entry or status screen and chooses the ward and booth. */
    protected <T extends Activity> T openAtBooth(Class<T> screen, String ward, String booth) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        choose(activity, R.id.spnWard, ward);
        choose(activity, R.id.spnBooth, booth);
        return activity;
    }

    /** Saves an entry for the booth on the EVM entry screen, CU1 and BU1 typed with the prefix. */
    protected EVMEntryActivity saveEntry(String ward, String booth, String prefix) {
        EVMEntryActivity entry = openAtBooth(EVMEntryActivity.class, ward, booth);
        typeUnits(entry, prefix);
        click(entry, R.id.btnSave);
        return entry;
    }

    /** Types CU1 and BU1 of the three posts, each value marked with the prefix. */
    protected static void typeUnits(Activity entry, String prefix) {
        type(entry, R.id.txtCU1ForWardParshad, prefix + "-CU1W");
        type(entry, R.id.txtBU1ForWardParshad, prefix + "-BU1W");
        type(entry, R.id.txtCU1ForUpMukhyaParshad, prefix + "-CU1U");
        type(entry, R.id.txtBU1ForUpMukhyaParshad, prefix + "-BU1U");
        type(entry, R.id.txtCU1ForMukhayaParshad, prefix + "-CU1M");
        type(entry, R.id.txtBU1ForMukhayaParshad, prefix + "-BU1M");
    }
}
