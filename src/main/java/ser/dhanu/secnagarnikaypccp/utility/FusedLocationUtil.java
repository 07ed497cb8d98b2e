/*
 * Wraps a fused location client. startLocationUpdate builds a high-accuracy request, creates the
 * client and registers one fixed Play services callback, which is delivered on the main looper.
 * That callback passes only the newest non-null location of each batch to the caller's
 * LocationCallback. stopLocationUpdate removes that same callback object, and it does nothing
 * until startLocationUpdate has created the client.
 */
package ser.dhanu.secnagarnikaypccp.utility;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

/**
 * Asks Google Play services' fused provider for high-accuracy updates every
 * Constants.LOCATION_INTERVAL and hands each fix to the callback on the main thread.
 */
public class FusedLocationUtil {

    /**
     * This interface has the same simple name as the Play services type, so the field below has to
     * write that type out in full.
     */
    public interface LocationCallback {
        void onHandleNewLocation(Location location);
    }

    private final Context context;
    private final LocationCallback callback;
    private FusedLocationProviderClient client;

    private final com.google.android.gms.location.LocationCallback fusedCallback =
            new com.google.android.gms.location.LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // One result can carry several fixes; only the latest is passed on.
                    Location location = locationResult.getLastLocation();
                    if (location != null) {
                        callback.onHandleNewLocation(location);
                    }
                }
            };

    public FusedLocationUtil(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void startLocationUpdate() {
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(Constants.LOCATION_INTERVAL)
                .setFastestInterval(Constants.FASTEST_LOCATION_INTERVAL);
        client = LocationServices.getFusedLocationProviderClient(context);
        client.requestLocationUpdates(locationRequest, fusedCallback, Looper.getMainLooper());
    }

    public void stopLocationUpdate() {
        if (client != null) {
            client.removeLocationUpdates(fusedCallback);
        }
    }
}
