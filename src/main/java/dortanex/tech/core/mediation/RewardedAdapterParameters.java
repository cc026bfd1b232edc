package dortanex.tech.core.mediation;

import java.util.HashMap;

import dortanex.tech.unfiled.AdapterParameters;

/**
 * Adapter parameters for one rewarded load or show, keyed by the adapter's formatted class name.
 * Each getter reads the waterfall's params on every call, so values are never cached here.
 */
public final class RewardedAdapterParameters implements AdapterParameters {
    final RewardedMediationListener waterfall;
    final String adapterClassName;

    public RewardedAdapterParameters(RewardedMediationListener waterfall, String adapterClassName) {
        this.waterfall = waterfall;
        this.adapterClassName = adapterClassName;
    }

    @Override
    public String getAdUnitId() {
        // Matching uses contains on the formatted name, so a class name that embeds this string
        // also matches. Adapters without a branch get null.
        if (adapterClassName.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            return (String) waterfall.getAllParams().get("coreRewardedUnitId");
        }
        if (adapterClassName.contains("dortanex.tech.adapters.yandex.YandexAdapter")) {
            return (String) waterfall.getAllParams().get("yandexRewardedUnitID");
        }
        if (adapterClassName.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
            return (String) waterfall.getAllParams().get("mintegralRewardedUnitId");
        }
        if (adapterClassName.contains("dortanex.tech.adapters.applovin.ApplovinAdapter")) {
            return (String) waterfall.getAllParams().get("applovinRewardedUnitID");
        }
        return null;
    }

    @Override
    public HashMap<String, Object> getServerParameters() {
        // Only the dortanex adapter receives the full parameter map, and it is the waterfall's own
        // map rather than a copy. All other adapters get a fresh empty map.
        if (adapterClassName.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            return waterfall.getAllParams();
        }
        return new HashMap<>();
    }

    @Override
    public String getThirdPartyAdPlacementId() {
        // Only mintegral and ironSource have a rewarded placement id; every other adapter gets
        // null.
        if (adapterClassName.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
            return (String) waterfall.getAllParams().get("mintegralRewardedPlacementId");
        }
        if (adapterClassName.contains("dortanex.tech.adapters.ironsource.IronSourceAdapter")) {
            return (String) waterfall.getAllParams().get("ironSourceRewardedPlacementID");
        }
        return null;
    }

    @Override
    public boolean hasUserConsent() {
        return waterfall.getUserConsent();
    }
}
