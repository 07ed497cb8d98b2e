/*
 * Stand-in for the phone's Google Play services location service, which does not run under
 * Robolectric: a shadow of LocationServices whose fused client answers the calls that the app
 * makes (requestLocationUpdates, removeLocationUpdates) with the device's last known location,
 * then each new fix, as LocationManager has them. Named in src/test/resources/robolectric.properties.
 */
package playservices;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Map<Object, LocationListener> listeners = new HashMap<>();
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    // Unlike Play services, the LocationRequest argument is ignored, and updates
                    // always come from the GPS provider on every fix.
                    if (method.getName().equals("requestLocationUpdates")) {
                        LocationListener listener = location ->
                                ((LocationCallback) args[1]).onLocationResult(LocationResult.create(Collections.singletonList(location)));
                        Location last = null;
                        for (String provider : locationManager.getProviders(true)) {
                            Location location = locationManager.getLastKnownLocation(provider);
                            if (location != null && (last == null || location.getTime() > last.getTime())) {
                                last = location;
                            }
                        }
                        if (last != null) {
                            Location fix = last;
                            new Handler((Looper) args[2]).post(() -> listener.onLocationChanged(fix));
                        }
                        listeners.put(args[1], listener);
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, (Looper) args[2]);
                    } else if (method.getName().equals("removeLocationUpdates") && listeners.containsKey(args[0])) {
                        locationManager.removeUpdates(listeners.remove(args[0]));
                    }
                    // Every call answers with a completed Task holding null, so getLastLocation
                    // gives null here, unlike Play services.
                    return Tasks.forResult(null);
                });
    }
}
