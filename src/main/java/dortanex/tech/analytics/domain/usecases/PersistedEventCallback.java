package dortanex.tech.analytics.domain.usecases;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;


/**
 * Deletes a stored event only after it is confirmed delivered, and keeps it after any failure.
 */
public final class PersistedEventCallback implements Callback {
    final PersistedEventSender owner;

    public PersistedEventCallback(PersistedEventSender persistedEventSender) {
        this.owner = persistedEventSender;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Only the status is read, so the body is closed at once and the connection released.
        response.close();
        // Only status 200 removes the entry, and any other response keeps it.
        if (response.code() == 200) {
            PersistedEventSender persistedEventSender = this.owner;
            persistedEventSender.store.remove(persistedEventSender.preferences, persistedEventSender.key);
        }
    }
}
