/*
 * Periodic job that reports the device's position. scheduleRepeat registers a persisted job that
 * needs some network. Each run starts location updates and stays active until the first fix
 * arrives. That fix stops the updates, starts MyWebService with latitude, longitude and device id
 * as string extras, and finishes the job without a reschedule. If the system stops the job first,
 * the updates are removed and the job asks to be retried.
 */
package ser.dhanu.secnagarnikaypccp.webservice;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import ser.dhanu.secnagarnikaypccp.utility.Constants;
import ser.dhanu.secnagarnikaypccp.utility.FusedLocationUtil;

/**
 * Runs every Constants.LOCATION_INTERVAL: takes one fix and hands it to MyWebService, which
 * reports it with the device id and the session's assignment.
 */
public class TrackingService extends JobService {

    /**
     * A fixed id, so each scheduleRepeat call replaces this job rather than adding another.
     */
    private static final int JOB_ID = 1;

    private FusedLocationUtil fusedLocationUtil;

    public static void scheduleRepeat(Context context) {
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, TrackingService.class))
                .setPeriodic(Constants.LOCATION_INTERVAL)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .build();
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        fusedLocationUtil = new FusedLocationUtil(this, new FusedLocationUtil.LocationCallback() {
            @Override
            public void onHandleNewLocation(Location location) {
                // Stopped at the first fix, so each run reports one position.
                fusedLocationUtil.stopLocationUpdate();
                Intent intent = new Intent(TrackingService.this, MyWebService.class);
                intent.putExtra(MyWebService.LAT, String.valueOf(location.getLatitude()));
                intent.putExtra(MyWebService.LNG, String.valueOf(location.getLongitude()));
                intent.putExtra(MyWebService.IMEI, Constants.getDeviceUUID(TrackingService.this));
                startService(intent);
                jobFinished(params, false);
            }
        });
        fusedLocationUtil.startLocationUpdate();
        // Returning true tells the system the work goes on after this method returns, until
        // jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        fusedLocationUtil.stopLocationUpdate();
        // Returning true asks the scheduler to run the job again later.
        return true;
    }
}
