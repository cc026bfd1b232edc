package app.ads;

/**
 * Holds view and click URLs as given; unlike AdResponse, empty strings are kept as they are.
 */
public final class TrackerUrls {
    private String viewUrl;
    private String clickUrl;

    public String getViewUrl() {
        return viewUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
