package app.request;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import app.ads.ResultCallback;
import app.callbacks.AdLoadCallback;

public final class LocationFetcher implements AdLoadCallback {

    @Override
    public void fetchLocation(Context context, final ResultCallback callback) {
        // Use FusedLocationProviderClient
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        Task<Location> task = fusedLocationClient.getLastLocation();
        // The last known location may itself be null, and that null is passed through; a failed
        // lookup passes null too, so the request goes on without a location.
        task.addOnSuccessListener(callback::onResult);
        task.addOnFailureListener(e -> callback.onResult(null));
    }
}
