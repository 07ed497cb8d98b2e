/*
 * Launches whatever activity the manifest's launcher intent names, and checks the three ways a
 * start can go. With permissions granted, the login button shows. A refused fine-location
 * permission finishes the screen once the refusal is delivered. A session already logged in
 * finishes at once after starting MainActivity.
 */
package ser.dhanu.secnagarnikaypccp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import ser.dhanu.secnagarnikaypccp.activity.LoginActivity;

public class StartTest extends AppTestBase {

    /**
     * The launcher class is read from the package manager rather than named, so the test follows
     * the manifest.
     */
    private Activity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        assertTrue(app instanceof EVMApp);
        return Robolectric.buildActivity(launcherClass, launcher).setup().get();
    }

    @Test
    public void startWithPermissionsGrantedShowsTheLoginForm() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof LoginActivity);
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLogin).getVisibility());
    }

    @Test
    public void startWithAPermissionRefusedClosesTheScreen() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = launch();
        assertFalse(activity.isFinishing());
        // Robolectric does not answer permission requests, so the refusal is delivered by hand
        // with the request code the screen last asked with.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoggedInSessionGoesStraightToHome() throws Exception {
        EVMApp.getSession().setLogin(true);
        Activity activity = launch();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
