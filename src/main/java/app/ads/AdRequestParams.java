/*
 * Mutable holder for the values of one ad request: ten fields, each with a plain getter and setter
 * and no checks, so any field that was never set reads back as null. ResponseParser.toJson takes
 * an instance, so whatever is set here is the input to that conversion.
 */
package app.ads;

public final class AdRequestParams {
    /**
     * Kept and returned by reference, so changes made to this Coordinates object after setGeo show
     * through getGeo.
     */
    private Coordinates geo;
    private String macAddress;
    private String unitId;
    private String requestId;
    private TrackerUrls sdkInfo;
    private String userAgent;
    private String appName;
    private String publisherId;
    private String ifa;
    private String bundle;

    public String getUnitId() {
        return unitId;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getBundle() {
        return bundle;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Coordinates getGeo() {
        return geo;
    }

    public void setIfa(String ifa) {
        this.ifa = ifa;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public TrackerUrls getSdkInfo() {
        return sdkInfo;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setGeo(Coordinates geo) {
        this.geo = geo;
    }

    /**
     * Like geo, the TrackerUrls object is kept by reference, not copied.
     */
    public void setSdkInfo(TrackerUrls sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getIfa() {
        return ifa;
    }
}
