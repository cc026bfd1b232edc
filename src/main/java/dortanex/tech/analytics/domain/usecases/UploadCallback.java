package dortanex.tech.analytics.domain.usecases;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Saves the request back to storage on a network failure or any status other than exactly 200.
 */
public final class UploadCallback implements Callback {
    final EventUploader uploader;

    public UploadCallback(EventUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.uploader.storeFailedCall(call);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Only the status is read, so the body is closed at once and the connection released.
        response.close();
        // Other 2xx codes such as 204 also count as failures, so the event is saved again.
        if (response.code() == 200) {
            return;
        }
        this.uploader.storeFailedCall(call);
    }
}
