/*
 * Immutable record of one analytics event, filled once by its constructor and read through
 * getters. Two getters derive values instead of returning fields. The timestamp is taken at call
 * time, not when the event is created, and the network name is lowercased, with "core" replaced by
 * the cabinet name. toString prints the stored fields as given, including the original network
 * name.
 */
package dortanex.tech.analytics.domain.models;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class EventRequest {
    private final String adFormat;
    private final String bundleID;
    private final String cabinetName;
    private final String eventName;
    private final String message;
    private final String networkName;
    private final String parentRequestID;
    private final String placementName;
    private final String publisherID;
    private final String requestID;
    private final int step;

    /**
     * Argument order differs from field order; EventsService's call must match these positions,
     * because most parameters are strings and a swap would still compile.
     */
    public EventRequest(String requestID, String parentRequestID, String placementName, String eventName, String adFormat, int step, String message, String networkName, String publisherID, String bundleID, String cabinetName) {
        this.requestID = requestID;
        this.parentRequestID = parentRequestID;
        this.placementName = placementName;
        this.eventName = eventName;
        this.adFormat = adFormat;
        this.step = step;
        this.message = message;
        this.networkName = networkName;
        this.publisherID = publisherID;
        this.bundleID = bundleID;
        this.cabinetName = cabinetName;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getBundleID() {
        return bundleID;
    }

    public String getCabinetName() {
        return cabinetName;
    }
    /**
     * Formats the current local time as ISO 8601 with a colon in the offset. For example,
     * "2024-05-01T10:00:00+0300" becomes "...+03:00". Latin digits are used in every locale.
     */
    public String getDateTime() {
        // The same default zone feeds both the calendar and the formatter, so the printed offset
        // matches the printed local time.
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = Calendar.getInstance(tz);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(tz);
        String strDate = format.format(cal.getTime());
        // Z yields a four-digit offset, so the last two characters are split off with a colon
        // inserted; for example, "-0800" becomes "-08:00".
        return strDate.substring(0, strDate.length() - 2) + ":" + strDate.substring(strDate.length() - 2);
    }
    public String getEventName() {
        return eventName;
    }

    public String getMessage() {
        return message;
    }

    public String getNetworkName() {
        // The comparison happens after lowercasing, so "Core" or "CORE" also map to the cabinet
        // name; for example, cabinet "Main" gives "main".
        if (Objects.equals(networkName.toLowerCase(), "core")) {
            return cabinetName.toLowerCase();
        }
        // Any other name is returned lowercased; for example, "NetX" becomes "netx".
        return  networkName.toLowerCase();
    }

    public String getParentRequestID() {
        return parentRequestID;
    }

    public String getPlacementName() {
        return placementName;
    }

    public String getPublisherID() {
        return publisherID;
    }

    public String getRequestID() {
        return requestID;
    }

    public int getStep() {
        return step;
    }

    @Override
    public String toString() {
        return "EventRequest{" +
                "requestID='" + requestID + '\'' +
                ", parentRequestID='" + parentRequestID + '\'' +
                ", placementName='" + placementName + '\'' +
                ", eventName='" + eventName + '\'' +
                ", adFormat='" + adFormat + '\'' +
                ", step=" + step +
                ", message='" + message + '\'' +
                ", networkName='" + networkName + '\'' +
                ", publisherID='" + publisherID + '\'' +
                ", bundleID='" + bundleID + '\'' +
                ", cabinetName='" + cabinetName + '\'' +
                '}';
    }
}
