package dortanex.tech.dsp.unfiled;

/**
 * Settings of one ad of the SDK's own network, fixed when the adapter creates the ad.
 */
public final class AdConfig {
    public final String publisherID;
    public final String unitID;
    public final String publisherUrl;
    public final String cabinetName;
    public final String platform;

    /**
     * Every field is final and public, so a changed setting needs a new AdConfig. Nothing is
     * checked for null.
     */
    public AdConfig(String publisherID, String unitID, String publisherUrl, String cabinetName, String platform) {
        this.publisherID = publisherID;
        this.unitID = unitID;
        this.publisherUrl = publisherUrl;
        this.cabinetName = cabinetName;
        this.platform = platform;
    }
}
