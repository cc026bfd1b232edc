package dortanex.tech.dsp.domain.usecases;

import android.Manifest;
import android.app.Activity;

import app.callbacks.UrlHandler;

/**
 * The LocationPermissionUseCase class is responsible for checking if the necessary location permissions are granted.
 */
public final class LocationPermissionUseCase {

    /**
     * Checks if the necessary location permissions are granted.
     *
     * @param activity The activity context.
     * @param permissionChecker The UrlHandler providing access to the permissions.
     * @return True if either ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permissions are granted; otherwise, false.
     */
    public boolean hasLocationPermission(Activity activity, UrlHandler permissionChecker) {
        // Either location permission is enough. Because || short-circuits, the coarse check runs
        // only when the fine check returns false.
        return permissionChecker.isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION) ||
                permissionChecker.isGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
