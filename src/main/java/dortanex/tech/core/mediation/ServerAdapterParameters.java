package dortanex.tech.core.mediation;

import java.util.HashMap;

import dortanex.tech.unfiled.AdapterParameters;

/**
 * Supplies interstitial adapter parameters from the waterfall's server params. Keys are chosen by
 * matching substrings of the adapter class name.
 */
public final class ServerAdapterParameters implements AdapterParameters {
    final InterstitialWaterfall config;
    final String adapterClassName;

    public ServerAdapterParameters(InterstitialWaterfall interstitialAd, String adapterClassName) {
        this.config = interstitialAd;
        this.adapterClassName = adapterClassName;
    }

    /**
     * Returns null for adapters with no unit id key here, and for any key missing from the params.
     * A non-String value throws ClassCastException.
     */
    @Override
    public String getAdUnitId() {
        if (adapterClassName.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            Object id = config.getAllParams().get("coreInterstitialUnitId");
            return (String) id;
        }

        if (adapterClassName.contains("dortanex.tech.adapters.yandex.YandexAdapter")) {
            Object id = config.getAllParams().get("yandexInterstitialUnitID");
            return (String) id;
        }

        if (adapterClassName.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
            Object id = config.getAllParams().get("mintegralInterstitialUnitId");
            return (String) id;
        }

        if (adapterClassName.contains("dortanex.tech.adapters.applovin.ApplovinAdapter")) {
            Object id = config.getAllParams().get("applovinInterstitialUnitID");
            return (String) id;
        }

        return null;
    }

    /**
     * Only Mintegral and IronSource get a placement id. Every other adapter gets null.
     */
    @Override
    public String getThirdPartyAdPlacementId() {
        if (adapterClassName.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
            Object id = config.getAllParams().get("mintegralInterstitialPlacementId");
            return (String) id;
        }

        if (adapterClassName.contains("dortanex.tech.adapters.ironsource.IronSourceAdapter")) {
            Object id = config.getAllParams().get("ironSourceInterstitialPlacementID");
            return (String) id;
        }

        return null;
    }

    /**
     * Only the dortanex adapter receives the full params map. The others get a new empty map, so
     * changes they make are not seen anywhere else.
     */
    @Override
    public HashMap<String, Object> getServerParameters() {
        if (adapterClassName.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            return config.getAllParams();
        }

        return new HashMap<>();
    }

    @Override
    public boolean hasUserConsent() {
        return config.getUserConsent();
    }

}
