/*
 * Holds one lazily created reporter that turns any Throwable into an "unexpected_error" event sent
 * through EventsService. initialize supplies the publisher and cabinet names; without it, the
 * fallback EventsService has neither, so makeEvent sends nothing.
 */
package dortanex.tech.analytics;

import android.content.Context;

import java.util.Arrays;

public class UnexpectedErrorService {
    private static UnexpectedErrorService singleInstance;
    private EventsService eventsService;
    public static UnexpectedErrorService getInstance() {
        if (singleInstance == null) singleInstance = new UnexpectedErrorService();
        return singleInstance;

    }
    public void createUnexpectedEvent(Throwable throwable) {
        String eventName = "unexpected_error";
        String message = "Exception{" +
                ", message='" + throwable.getMessage() + '\'' +
                ", localizedMessage='" + throwable.getLocalizedMessage() + '\'' +
                ", stackTrace=" + Arrays.toString(throwable.getStackTrace()) +
                ", caused='" + throwable.getCause() + '\'' +
                '}';
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        if (eventsService == null) {
            eventsService = new EventsService();
        }
        // The first stack frame, or "undefined" for an empty trace, goes in the network-name slot;
        // the empty requestID is not null, so it is kept rather than replaced by a random ID.
        eventsService.makeEvent(eventName, "", message, stackTrace.length > 0 ? String.valueOf(stackTrace[0]) : "undefined");
    }
    public void initialize(Context context, String publisherID, String cabinetName) {
        // Each call replaces the reporter, which restarts its step count and random IDs.
        eventsService = new EventsService(context);
        eventsService.setCabinetName(cabinetName);
        eventsService.setPublisherID(publisherID);
    }


    public void initialize(String publisherID, String cabinetName) {
        eventsService = new EventsService();
        eventsService.setCabinetName(cabinetName);
        eventsService.setPublisherID(publisherID);
    }
}
