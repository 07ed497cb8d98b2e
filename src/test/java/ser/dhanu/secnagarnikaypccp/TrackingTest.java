/*
 * Checks the location tracking chain. A boot broadcast must leave a persisted periodic job for
 * TrackingService at Constants.LOCATION_INTERVAL. One run of that job must hand a report to
 * MyWebService, which then sends an InsertPCCPLatLng call with the set location, the device UUID
 * and the logged-in user's assignment.
 */
package ser.dhanu.secnagarnikaypccp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import ser.dhanu.secnagarnikaypccp.utility.Constants;
import ser.dhanu.secnagarnikaypccp.webservice.MyWebService;
import ser.dhanu.secnagarnikaypccp.webservice.TrackingService;

public class TrackingTest extends AppTestBase {

    @Test
    public void bootLeavesTheTrackingJobScheduled() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(TrackingService.class.getName(), job.getService().getClassName());
        assertEquals(Constants.LOCATION_INTERVAL, job.getIntervalMillis());
        assertTrue(job.isPersisted());
    }

    @Test
    public void aTrackingRunReportsTheLocationWithTheAssignment() throws Exception {
        login("pccp101", "pass@123");
        setLocation(25.5533, 84.1517);
        TrackingService tracking = Robolectric.setupService(TrackingService.class);
        // true means the job keeps working after onStartJob returns; the idle lets that work end,
        // and the job must then have marked itself finished.
        assertTrue(tracking.onStartJob(null));
        idle();
        assertTrue(shadowOf(tracking).getIsJobFinished());

        Intent report = shadowOf(app).getNextStartedService();
        // The tracking run only starts the service, and Robolectric does not run started services,
        // so the intent is taken and run here.
        Robolectric.buildService(MyWebService.class, report).create().startCommand(0, 1);
        await(() -> !server.received("InsertPCCPLatLng").isEmpty());
        Map<String, String> sent = server.received("InsertPCCPLatLng").get(0);
        assertEquals("25.5533|84.1517|" + Constants.getDeviceUUID(app) + "|pccp101|14|1402|205|8|35|Team Ramesh Kumar",
                String.join("|", sent.get("Lat"), sent.get("Lng"), sent.get("DeviceID"), sent.get("UserID"), sent.get("DistNo"),
                        sent.get("BlockNo"), sent.get("NPID"), sent.get("WardNo"), sent.get("BoothNo"), sent.get("team")));
    }
}
