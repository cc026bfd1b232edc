package dortanex.tech.unfiled;

/**
 * Events of a banner adapter: the common ones plus the impression.
 */
public interface BannerAdapterListener extends UnfiledAdapterListener {
    /**
     * Only banners report impressions; fullscreen formats report onAdShown instead.
     */
    void onImpression(MediationInfo info);
}
