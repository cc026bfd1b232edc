/*
 * Maps an adapter's class name to the interstitial ad unit id, placement id and server parameters
 * taken from the InterstitialWaterfall's params map. Each getter tests substrings with contains
 * and returns the value for the first matching rule, or null when no rule matches or the key is
 * absent. The cast to String throws ClassCastException if a stored value has another type. Consent
 * is read from the waterfall on each call.
 */
package dortanex.tech.core.mediation;

import java.util.HashMap;

import dortanex.tech.unfiled.AdapterParameters;

public final class ServerAdapterParameters implements AdapterParameters {
    final InterstitialWaterfall waterfall;
    final String adapterClassName;

    public ServerAdapterParameters(InterstitialWaterfall waterfall, String adapterClassName) {
        this.waterfall = waterfall;
        this.adapterClassName = adapterClassName;
    }

    @Override
    public String getAdUnitId() {
        // For example, a name containing "dortanex.tech.adapters.yandex.YandexAdapter" returns the
        // value under "yandexInterstitialUnitID"; the IronSource adapter matches no rule here and
        // gets null.
        if (adapterClassName.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            return (String) waterfall.getAllParams().get("coreInterstitialUnitId");
        }

        if (adapterClassName.contains("dortanex.tech.adapters.yandex.YandexAdapter")) {
            return (String) waterfall.getAllParams().get("yandexInterstitialUnitID");
        }

        if (adapterClassName.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
            return (String) waterfall.getAllParams().get("mintegralInterstitialUnitId");
        }

        if (adapterClassName.contains("dortanex.tech.adapters.applovin.ApplovinAdapter")) {
            return (String) waterfall.getAllParams().get("applovinInterstitialUnitID");
        }

        return null;
    }

    @Override
    public String getThirdPartyAdPlacementId() {
        // Only Mintegral and IronSource have placement ids; every other adapter gets null.
        if (adapterClassName.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
            return (String) waterfall.getAllParams().get("mintegralInterstitialPlacementId");
        }

        if (adapterClassName.contains("dortanex.tech.adapters.ironsource.IronSourceAdapter")) {
            return (String) waterfall.getAllParams().get("ironSourceInterstitialPlacementID");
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
            return waterfall.getAllParams();
        }

        return new HashMap<>();
    }

    @Override
    public boolean hasUserConsent() {
        return waterfall.getUserConsent();
    }

}
