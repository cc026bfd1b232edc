package dortanex.tech.core.mediation;

import java.util.HashMap;

import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.BannerConfig;

/**
 * Banner counterpart of the rewarded parameters. Only yandex gets an ad unit id, and no adapter
 * gets a placement id.
 */
public final class BannerWaterfallAdapterParameters implements BannerAdapterParameters {
    final BannerWaterfall listener;
    final String adapterClassName;

    public BannerWaterfallAdapterParameters(BannerWaterfall listener, String adapterClassName) {
        this.listener = listener;
        this.adapterClassName = adapterClassName;
    }

    @Override
    public String getAdUnitId() {
        if (adapterClassName.contains("dortanex.tech.adapters.yandex.YandexAdapter")) {
            return (String) listener.getAllParams().get("yandexBannerUnitID");
        }
        return null;
    }

    @Override
    public BannerConfig getBannerConfig() {
        // The config is fetched from the waterfall on each call rather than stored.
        return BannerWaterfall.getConfig(listener);
    }

    @Override
    public HashMap<String, Object> getServerParameters() {
        // As with rewarded ads, only the dortanex adapter gets the listener's full map; all others
        // get a new empty one.
        if (adapterClassName.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            return listener.getAllParams();
        }
        return new HashMap<>();
    }

    @Override
    public boolean hasUserConsent() {
        return listener.getUserConsent();
    }

    @Override
    public String getThirdPartyAdPlacementId() {
        return null;
    }
}
