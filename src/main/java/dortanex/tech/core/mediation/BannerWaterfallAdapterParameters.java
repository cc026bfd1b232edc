/*
 * Supplies one banner adapter with its unit ID, banner config, server parameters and consent,
 * reading each value from the BannerWaterfall at call time. The adapter's class name decides what
 * it gets. A name containing the yandex adapter's name gets a unit ID, and one containing the
 * dortanex adapter's name gets the full parameter map. Every other adapter gets null or an empty
 * map.
 */
package dortanex.tech.core.mediation;

import java.util.HashMap;

import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.BannerConfig;

public final class BannerWaterfallAdapterParameters implements BannerAdapterParameters {
    final BannerWaterfall waterfall;
    final String adapterClassName;

    public BannerWaterfallAdapterParameters(BannerWaterfall waterfall, String adapterClassName) {
        this.waterfall = waterfall;
        this.adapterClassName = adapterClassName;
    }

    @Override
    public String getAdUnitId() {
        // This is a substring test, so any class name that embeds this string matches. Every other
        // adapter gets null as its unit ID.
        if (adapterClassName.contains("dortanex.tech.adapters.yandex.YandexAdapter")) {
            return (String) waterfall.getAllParams().get("yandexBannerUnitID");
        }
        return null;
    }

    @Override
    public BannerConfig getBannerConfig() {
        return BannerWaterfall.getConfig(waterfall);
    }

    @Override
    public HashMap<String, Object> getServerParameters() {
        // As with rewarded ads, only the dortanex adapter gets the waterfall's full map; all others
        // get a new empty one.
        if (adapterClassName.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            return waterfall.getAllParams();
        }
        // A new empty map is built on each call, so nothing an adapter puts into it reaches the
        // waterfall.
        return new HashMap<>();
    }

    @Override
    public boolean hasUserConsent() {
        return waterfall.getUserConsent();
    }

    @Override
    public String getThirdPartyAdPlacementId() {
        // Banners carry no third-party placement ID, so every adapter gets null.
        return null;
    }
}
