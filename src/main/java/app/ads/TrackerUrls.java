package app.ads;

/**
 * Holds the SDK version and platform that the ad request names; empty strings are kept as they are.
 */
public final class TrackerUrls {
    private String version;
    private String platform;

    public String getVersion() {
        return version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
