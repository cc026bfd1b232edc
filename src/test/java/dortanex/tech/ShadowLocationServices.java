package dortanex.tech;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services' fused location client, which Robolectric does not have: its
 * last location is the one a test sets.
 */
@Implements(LocationServices.class)
public class ShadowLocationServices {
    public static volatile Location lastLocation;
    /** When set, the lookup of the last location fails with it. */
    public static volatile Exception failure;

    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        // Proxy works only because FusedLocationProviderClient is an interface here.
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (client, method, args) -> {
                    // A set failure wins over lastLocation, and a null lastLocation gives a
                    // successful task with a null result. Every other method, including toString,
                    // equals and hashCode, throws.
                    if (method.getName().equals("getLastLocation") && args == null) return failure != null ? Tasks.forException(failure) : Tasks.forResult(lastLocation);
                    throw new UnsupportedOperationException(method.getName());
                });
    }
}
