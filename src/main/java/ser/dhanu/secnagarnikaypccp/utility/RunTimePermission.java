/*
 * Filters a permission list down to the ones the activity lacks and requests only those. If none
 * are missing, the listener is told at once and no dialog appears. The activity must forward its
 * onRequestPermissionsResult here. The fixed request code picks out this object's request, and the
 * stored listener receives one of its two outcomes. Each requestPermission call replaces the
 * stored listener.
 */
package ser.dhanu.secnagarnikaypccp.utility;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for the runtime permissions that are not yet granted and tells the listener whether all of
 * them were granted.
 */
public class RunTimePermission {

    /**
     * Results that carry any other code belong to other requests and are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;

    private Activity activity;
    private RunTimePermissionListener runTimePermissionListener;

    public interface RunTimePermissionListener {
        void permissionGranted();

        void permissionDenied();
    }

    public RunTimePermission(Activity activity) {
        this.activity = activity;
    }

    public void requestPermission(String[] permissions, RunTimePermissionListener listener) {
        runTimePermissionListener = listener;
        ArrayList<String> notGranted = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        if (notGranted.isEmpty()) {
            listener.permissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, notGranted.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE || runTimePermissionListener == null) {
            return;
        }
        // An empty result means the request was cancelled: nothing was granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // One denial makes the whole request denied: results [granted, denied] end with
            // granted set to false.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            runTimePermissionListener.permissionGranted();
        } else {
            runTimePermissionListener.permissionDenied();
        }
    }
}
