/*
 * Handles every broadcast it receives, whatever the intent's action, by calling
 * TrackingService.scheduleRepeat with the receiving context; the intent itself is never read.
 */
package ser.dhanu.secnagarnikaypccp.utility;

import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ser.dhanu.secnagarnikaypccp.MainActivity;
import ser.dhanu.secnagarnikaypccp.webservice.TrackingService;

public class DeviceBootReceiver extends BroadcastReceiver {

    private static final String TAG = MainActivity.class.getSimpleName();
    JobScheduler mJobScheduler;

    @Override
    public void onReceive(Context context, Intent intent) {
        TrackingService.scheduleRepeat(context);
    }
}
