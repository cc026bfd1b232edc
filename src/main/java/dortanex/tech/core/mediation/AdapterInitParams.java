/*
 * Gives an adapter the settings it needs to initialize, read from the MediationAdBase that holds
 * it. Metadata, debug mode and consent come straight from that ad's fields through its static
 * accessors. Server parameters are chosen per adapter class from the ad's merged params, so each
 * network gets only the keys it uses.
 */
package dortanex.tech.core.mediation;

import java.util.HashMap;

import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class AdapterInitParams implements AdapterInitializationParameters {
    final MediationAdBase mediationAd;
    final UnfiledMediationAdapter adapter;

    public AdapterInitParams(MediationAdBase mediationAd, UnfiledMediationAdapter adapter) {
        this.mediationAd = mediationAd;
        this.adapter = adapter;
    }

    @Override
    public HashMap<String, String> getMetaData() {
        return MediationAdBase.getMetaData(mediationAd);
    }

    @Override
    public boolean isDebugMode() {
        return MediationAdBase.getDebugMode(mediationAd);
    }

    @Override
    public boolean hasUserConsent() {
        return MediationAdBase.hasUserConsent(mediationAd);
    }

    @Override
    public HashMap<String, Object> getServerParameters() {
        // This is a fresh merged copy in which configParams win over extraParams, so a publisherID
        // set in config takes precedence over one from a failed request.
        HashMap<String, Object> adObjectParams = mediationAd.getAllParams();
        HashMap<String, Object> serverParams = new HashMap<>();

        // Classes are matched by contains on the formatted name. An adapter that matches none of
        // the three branches gets an empty map.
        String classFullName = SdkUtils.getFormattedClassName(adapter.getClass());

        if (classFullName.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
            // If the ad's params lack the key, the map holds app_id with a null value rather than
            // no entry.
            serverParams.put("app_id", adObjectParams.get("publisherID"));
        } else if (classFullName.contains("dortanex.tech.adapters.ironsource.IronSourceAdapter")) {
            serverParams.put("app_id", adObjectParams.get("ironSourceAppID"));
        } else if (classFullName.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
            serverParams.put("app_id", adObjectParams.get("mintegralAppID"));
            // Mintegral is the only branch that needs two entries, an app id and an api key.
            serverParams.put("api_key", adObjectParams.get("mintegralApiKey"));
        }

        return serverParams;
    }
}
