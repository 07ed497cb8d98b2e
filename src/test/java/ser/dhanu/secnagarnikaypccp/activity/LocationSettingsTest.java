/*
 * Robolectric tests of the location handling of the EVM entry and status screens. With the GPS
 * provider off, the entry screen's provider check fails, and the Play services settings check must
 * not close the screen. A cancelled result then shows Canceled. Each screen must hold exactly one
 * location listener while resumed, drop it on pause and on destroy, and take results with null or
 * empty data.
 */
package ser.dhanu.secnagarnikaypccp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ser.dhanu.secnagarnikaypccp.AppTestBase;

public class LocationSettingsTest extends AppTestBase {

    @Test
    public void aProviderOffAsksPlayServicesAndTheScreenStaysUsable() throws Exception {
        login("pccp101", "pass@123");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        EVMEntryActivity entry = openAtBooth(EVMEntryActivity.class, "7", "Middle School Dumraon");
        assertFalse(entry.checkProviderAvail());

        // Play services answers the settings check on its own thread; the screen handles its failure.
        for (int i = 0; i < 20; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().getName().equals("GoogleApiHandler")) {
                    shadowOf(looper).idle();
                }
            }
            Thread.sleep(10);
            idle();
        }
        assertFalse(entry.isFinishing());
        entry.onActivityResult(101, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachScreenRunsOneLocationUpdaterWhileShownAndTakesAResultWithoutData() throws Exception {
        login("pccp101", "pass@123");
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        for (Class<? extends Activity> screen : new Class[]{EVMEntryActivity.class, EVMStatusActivity.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // The shadowed fused client registers each update request as a LocationManager
            // listener, so the screen's updater shows up in this count.
            assertEquals(1, locations.getLocationUpdateListeners().size());
            controller.pause();
            assertEquals(0, locations.getLocationUpdateListeners().size());
            controller.resume();
            assertEquals(1, locations.getLocationUpdateListeners().size());

            // Request code 101 is fed back first with null data and then with an empty intent; the
            // screen must toast for each rather than fail.
            shadowOf(controller.get()).callOnActivityResult(101, Activity.RESULT_CANCELED, null);
            assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
            shadowOf(controller.get()).callOnActivityResult(101, Activity.RESULT_OK, new Intent());
            assertEquals("false", ShadowToast.getTextOfLatestToast());

            controller.pause().stop().destroy();
            assertEquals(0, locations.getLocationUpdateListeners().size());
        }
    }
}
