/*
 * Holds the ids copied from one ad response: its request id and other networks' app, key,
 * placement and unit ids. The fields have no setters, so fromAdResponse is the only code shown
 * that fills them. A failed load hands the object on with the error, so the waterfall can try
 * those networks.
 */
package dortanex.tech.dsp.unfiled;

import app.ads.AdResponse;

/**
 * The ids that an ad response names: its request id and the other networks' app and unit ids,
 * which a failed load hands on to the waterfall.
 */
public final class RequestInfo {
    /**
     * Links this object to the request that produced the response.
     */
    private String requestID;
    /**
     * The remaining fields name other networks' app and unit ids, one field per network, format
     * and kind of id.
     */
    private String ironSourceAppID;
    private String ironSourceInterstitialPlacementID;
    private String ironSourceRewardedPlacementID;
    private String yandexInterstitialUnitID;
    private String yandexRewardedUnitID;
    private String mintegralAppID;
    private String mintegralApiKey;
    private String mintegralInterstitialPlacementID;
    private String mintegralInterstitialUnitID;
    private String mintegralRewardedPlacementID;
    private String mintegralRewardedUnitID;

    /**
     * Copies each getter of the response into the matching field, one for one; a null response
     * throws a NullPointerException. The class has no explicit constructor, so the implicit public
     * one gives an object whose fields are all null.
     */
    public static RequestInfo fromAdResponse(AdResponse response) {
        RequestInfo info = new RequestInfo();
        info.requestID = response.getRequestId();
        info.ironSourceAppID = response.getIronSourceAppId();
        info.ironSourceInterstitialPlacementID = response.getIronSourceInterstitialPlacementId();
        info.ironSourceRewardedPlacementID = response.getIronSourceRewardedPlacementId();
        info.yandexInterstitialUnitID = response.getYandexInterstitialUnitId();
        info.yandexRewardedUnitID = response.getYandexRewardedUnitId();
        info.mintegralAppID = response.getMintegralAppId();
        info.mintegralApiKey = response.getMintegralApiKey();
        info.mintegralInterstitialPlacementID = response.getMintegralInterstitialPlacementId();
        info.mintegralInterstitialUnitID = response.getMintegralInterstitialUnitId();
        info.mintegralRewardedPlacementID = response.getMintegralRewardedPlacementId();
        info.mintegralRewardedUnitID = response.getMintegralRewardedUnitId();
        return info;
    }

    /**
     * The getters return the copied values as they are, and any may be null when the response
     * lacked that id.
     */
    public String getRequestID() {
        return requestID;
    }

    public String getIronSourceAppID() {
        return ironSourceAppID;
    }

    public String getIronSourceInterstitialPlacementID() {
        return ironSourceInterstitialPlacementID;
    }

    public String getIronSourceRewardedPlacementID() {
        return ironSourceRewardedPlacementID;
    }

    public String getYandexInterstitialUnitID() {
        return yandexInterstitialUnitID;
    }

    public String getYandexRewardedUnitID() {
        return yandexRewardedUnitID;
    }

    public String getMintegralAppID() {
        return mintegralAppID;
    }

    /**
     * A key for one of the other networks, handed on as received.
     */
    public String getMintegralApiKey() {
        return mintegralApiKey;
    }

    public String getMintegralInterstitialPlacementID() {
        return mintegralInterstitialPlacementID;
    }

    public String getMintegralInterstitialUnitID() {
        return mintegralInterstitialUnitID;
    }

    public String getMintegralRewardedPlacementID() {
        return mintegralRewardedPlacementID;
    }

    /**
     * Last getter; it pairs with the rewarded placement id above.
     */
    public String getMintegralRewardedUnitID() {
        return mintegralRewardedUnitID;
    }
}
