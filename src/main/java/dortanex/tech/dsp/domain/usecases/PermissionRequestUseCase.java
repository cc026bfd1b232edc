package dortanex.tech.dsp.domain.usecases;

import android.app.Activity;

import app.ads.ResultCallback;
import app.callbacks.ActivityResultHandler;
import app.request.UiViewInflater;

/**
 * The PermissionRequestUseCase class is responsible for encapsulating the logic to request permissions from the user.
 */
public final class PermissionRequestUseCase {

    /**
     * Requests the necessary permissions from the user.
     */
    public void requestPermissions(Activity context, int requestCode, ResultCallback callback, ActivityResultHandler provider) {
        // provider must be a UiViewInflater, or the cast throws ClassCastException. requestCode
        // and callback are passed on unchanged.
        UiViewInflater permissionsRequester = (UiViewInflater) provider;
        permissionsRequester.handleResult(context, requestCode, callback);
    }
}
