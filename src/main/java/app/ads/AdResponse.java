/*
 * Turns an HTTP ad-server reply into one value object that callers query instead of the raw JSON.
 * The static parse method reads the body once and copies the per-network identifiers first. It
 * then either stops on a server-reported error or goes on to fill the creative markup, companion,
 * tracker URLs, size and display timings, using defaults for absent keys. Local failures (no body,
 * unreadable body, malformed JSON) never escape parse; they become an error record with id 500.
 * Callers decide whether to show anything through isSuccessfulAd, isOfType and hasZeroSize, which
 * rely on the error field being null and, for the first two, on the markup being non-null.
 */
package app.ads;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

final public class AdResponse {
    /**
     * Null on success. It is set either from the server's "err" object or by parse on a local
     * failure, and while it is set, isSuccessfulAd and isOfType return false.
     */
    private AdResponseError error;
    /**
     * Ad kind number as sent by the server; it stays 0 when parse returns early on an error, and
     * only isOfType compares it.
     */
    private int type;
    /**
     * Creative markup; it never holds an empty string because setAdm maps "" to null, so null
     * means there is no usable ad.
     */
    private String adm;
    private AdResponseCompanion companion;
    private String trackerView;
    private String trackerClick;
    private int width;
    private int height;
    private long closeTimeout;
    private long closeDelay;
    private int closeButtonSize;
    private double playbackRate;
    private String advertiser;
    private int contentPadding;
    private int adCount;
    private long adDisplayTime;
    private String requestId;
    private String ironSourceAppId;
    private String ironSourceInterstitialPlacementId;
    private String ironSourceRewardedPlacementId;
    private String yandexInterstitialUnitId;
    private String yandexRewardedUnitId;
    private String mintegralAppId;
    private String mintegralApiKey;
    private String mintegralInterstitialUnitId;
    private String mintegralInterstitialPlacementId;
    private String mintegralRewardedUnitId;
    private String mintegralRewardedPlacementId;
    private String applovinInterstitialUnitId;
    private String applovinRewardedUnitId;

    /**
     * Never throws for I/O or JSON problems and never returns null; both become an AdResponse with
     * error id 500 and the exception message. The body is read through OkHttp's string(), which
     * can be done only once per response, so the caller must not read the body itself.
     */
    public static AdResponse parse(Response response) {
        AdResponse ar = new AdResponse();

        try {
            ResponseBody body = response.body();
            // A null body is raised as an IOException so that it lands in the same catch block and
            // yields the same 500 error as a read failure.
            if (body == null) {
                throw new IOException("Failed parsing JSON response: response body is null");
            }
            JSONObject jsonObject = new JSONObject(body.string());

            // optJSONObject returns null when "err" is missing or is not an object, and that case
            // is treated as no error.
            JSONObject err = jsonObject.optJSONObject("err");

            // The request id and network identifiers are copied before the error check, so even an
            // error response carries them; optString without a default stores "" for any absent
            // key.
            ar.setRequestId(jsonObject.optString("requestID"));
            ar.setIronSourceAppId(jsonObject.optString("ironSourceAppID"));
            ar.setIronSourceInterstitialPlacementId(jsonObject.optString("ironSourceInterstitialPlacementID"));
            ar.setIronSourceRewardedPlacementId(jsonObject.optString("ironSourceRewardedPlacementID"));
            ar.setYandexInterstitialUnitId(jsonObject.optString("yandexInterstitialUnitID"));
            ar.setYandexRewardedUnitId(jsonObject.optString("yandexRewardedUnitID"));
            ar.setMintegralAppId(jsonObject.optString("mintegralAppID"));
            ar.setMintegralApiKey(jsonObject.optString("mintegralApiKey"));
            ar.setMintegralInterstitialUnitId(jsonObject.optString("mintegralInterstitialUnitID"));
            ar.setMintegralInterstitialPlacementId(jsonObject.optString("mintegralInterstitialPlacementID"));
            ar.setMintegralRewardedUnitId(jsonObject.optString("mintegralRewardedUnitID"));
            ar.setMintegralRewardedPlacementId(jsonObject.optString("mintegralRewardedPlacementID"));
            ar.setApplovinInterstitialUnitId(jsonObject.optString("applovinInterstitialUnitID"));
            ar.setApplovinRewardedUnitId(jsonObject.optString("applovinRewardedUnitID"));

            if (err != null) {
                // An "err" object whose id is 0 or missing is ignored, and parsing continues as
                // for a normal ad; any other id ends parsing here. Example: {"err":{"id":3}} gives
                // error id 3 with the fallback message, type 0 and null adm.
                int errorId = err.optInt("id",0);
                if(errorId!=0){
                    String message = err.optString("message", "No error description provided from server");
                    AdResponseError error = new AdResponseError();
                    error.setErrorId(errorId);
                    error.setMessage(message);
                    ar.setError(error);
                    return ar;
                }
            }

            // setAdm turns the "" that optString returns for a missing "adm" into null, which
            // later makes isSuccessfulAd false.
            ar.setType(jsonObject.optInt("type"));
            ar.setAdm(jsonObject.optString("adm"));

            // The companion is created only when the key holds an object; otherwise getCompanion
            // stays null. Its own "tracker" is read separately from the top-level one below.
            JSONObject companionJsonObject = jsonObject.optJSONObject("companion");
            if (companionJsonObject != null) {
                AdResponseCompanion companion = new AdResponseCompanion();
                companion.setAdm(companionJsonObject.optString("adm", ""));
                companion.setWidth(companionJsonObject.optInt("width", 0));
                companion.setHeight(companionJsonObject.optInt("height", 0));

                JSONObject trackerJsonObject = companionJsonObject.optJSONObject("tracker");
                if (trackerJsonObject != null) {
                    companion.setTrackerView(trackerJsonObject.optString("view"));
                    companion.setTrackerClick(trackerJsonObject.optString("click"));
                }
                ar.setCompanion(companion);
            }
            // Top-level tracker URLs stay null when "tracker" is absent, and the setters also map
            // empty strings to null.
            JSONObject trackerJsonObject = jsonObject.optJSONObject("tracker");
            if (trackerJsonObject != null) {
                ar.setTrackerView(trackerJsonObject.optString("view"));
                ar.setTrackerClick(trackerJsonObject.optString("click"));
            }

            // Absent keys fall back to these defaults: size 0 (which hasZeroSize reports),
            // closeTimeout 1000, closeDelay 2000, close button size 28, playback rate 1.0 and
            // adDisplayTime 5000. The advertiser default of "" keeps setAdvertiser's argument
            // non-null.
            ar.setWidth(jsonObject.optInt("width", 0));
            ar.setHeight(jsonObject.optInt("height", 0));
            ar.setCloseTimeout(jsonObject.optLong("closeTimeout", 1000));
            ar.setCloseDelay(jsonObject.optLong("closeDelay", 2000));
            ar.setCloseButtonSize(jsonObject.optInt("closeButtonSize", 28));
            ar.setAdvertiser(jsonObject.optString("advertiser", ""));
            ar.setContentPadding(jsonObject.optInt("contentPadding", 0));
            ar.setAdCount(jsonObject.optInt("adCount", 0));
            ar.setPlaybackRate(jsonObject.optDouble("playbackRate", 1.0));
            ar.setAdDisplayTime(jsonObject.optLong("adDisplayTime",5000));

        } catch (IOException | JSONException e) {
            // Id 500 marks a failure found on the client side. The message is the exception's own
            // and can be null.
            AdResponseError error = new AdResponseError();
            error.setErrorId(500);
            error.setMessage(e.getMessage());
            ar.setError(error);
            return ar;
        }
        return ar;
    }

    @Override
    public String toString() {
        // Nested error and companion objects are printed through their own toString.
        return "AdResponse{" +
                "error=" + error +
                ", type=" + type +
                ", adm='" + adm + '\'' +
                ", companion=" + companion +
                ", trackerView='" + trackerView + '\'' +
                ", trackerClick='" + trackerClick + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", closeTimeout=" + closeTimeout +
                ", closeDelay=" + closeDelay +
                ", closeButtonSize=" + closeButtonSize +
                ", playbackRate=" + playbackRate +
                ", advertiser='" + advertiser + '\'' +
                ", contentPadding=" + contentPadding +
                ", adCount=" + adCount +
                ", adDisplayTime=" + adDisplayTime +
                ", requestID='" + requestId + '\'' +
                ", ironSourceAppID='" + ironSourceAppId + '\'' +
                ", ironSourceInterstitialPlacementID='" + ironSourceInterstitialPlacementId + '\'' +
                ", ironSourceRewardedPlacementID='" + ironSourceRewardedPlacementId + '\'' +
                ", yandexInterstitialUnitID='" + yandexInterstitialUnitId + '\'' +
                ", yandexRewardedUnitID='" + yandexRewardedUnitId + '\'' +
                ", mintegralAppID='" + mintegralAppId + '\'' +
                ", mintegralApiKey='" + mintegralApiKey + '\'' +
                ", mintegralInterstitialUnitID='" + mintegralInterstitialUnitId + '\'' +
                ", mintegralInterstitialPlacementID='" + mintegralInterstitialPlacementId + '\'' +
                ", mintegralRewardedUnitID='" + mintegralRewardedUnitId + '\'' +
                ", mintegralRewardedPlacementID='" + mintegralRewardedPlacementId + '\'' +
                ", applovinInterstitialUnitID='" + applovinInterstitialUnitId + '\'' +
                ", applovinRewardedUnitID='" + applovinRewardedUnitId + '\'' +
                '}';
    }

    public AdResponseError getError() {
        return error;
    }

    public void setError(AdResponseError error) {
        this.error = error;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Empty and null markup are both stored as null, so the single null check in isSuccessfulAd
     * and isOfType covers both.
     */
    public void setAdm(String adm) {
        if (adm == null || adm.isEmpty()) {
            adm = null;
        }
        this.adm = adm;
    }

    public String getAdm() {
        return adm;
    }

    public String getTrackerView() {
        return trackerView;
    }

    public String getTrackerClick() {
        return trackerClick;
    }

    /**
     * Same rule as setAdm: an empty URL is stored as null, so callers only need a null check.
     */
    public void setTrackerView(String view) {
        if (view == null || view.isEmpty()) {
            view = null;
        }
        this.trackerView = view;
    }

    public void setTrackerClick(String click) {
        if (click == null || click.isEmpty()) {
            click = null;
        }
        this.trackerClick = click;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getCloseTimeout() {
        return closeTimeout;
    }

    public void setCloseTimeout(long closeTimeout) {
        this.closeTimeout = closeTimeout;
    }

    public long getCloseDelay() {
        return closeDelay;
    }

    public void setCloseDelay(long closeDelay) {
        this.closeDelay = closeDelay;
    }

    public int getCloseButtonSize() {
        return closeButtonSize;
    }

    public void setCloseButtonSize(int closeButtonSize) {
        this.closeButtonSize = closeButtonSize;
    }

    public double getPlaybackRate() {
        return playbackRate;
    }

    public void setPlaybackRate(double playbackRate) {
        this.playbackRate = playbackRate;
    }

    public long getAdDisplayTime() {
        return adDisplayTime;
    }

    public void setAdDisplayTime(long adDisplayTime) {
        this.adDisplayTime = adDisplayTime;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    /**
     * Any value that contains the text "null" anywhere, such as "null" or "nullify", is stored as
     * ""; any other value is kept as given. The argument must not be null, since contains is
     * called on it.
     */
    public void setAdvertiser(String advertiser) {
        if (advertiser.contains("null")) {
            this.advertiser = "";
        } else {
            this.advertiser = advertiser;
        }
    }

    public int getContentPadding() {
        return contentPadding;
    }

    public void setContentPadding(int contentPadding) {
        this.contentPadding = contentPadding;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public AdResponseCompanion getCompanion() {
        return companion;
    }

    public void setCompanion(AdResponseCompanion companion) {
        this.companion = companion;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Unlike the adm and tracker setters, this setter and the network identifier setters below
     * store an empty string as is, so an absent key reads back as "" rather than null.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getIronSourceAppId() {
        return ironSourceAppId;
    }

    public void setIronSourceAppId(String ironSourceAppId) {
        this.ironSourceAppId = ironSourceAppId;
    }

    public String getIronSourceInterstitialPlacementId() {
        return ironSourceInterstitialPlacementId;
    }

    public void setIronSourceInterstitialPlacementId(String ironSourceInterstitialPlacementId) {
        this.ironSourceInterstitialPlacementId = ironSourceInterstitialPlacementId;
    }

    public String getIronSourceRewardedPlacementId() {
        return ironSourceRewardedPlacementId;
    }

    public void setIronSourceRewardedPlacementId(String ironSourceRewardedPlacementId) {
        this.ironSourceRewardedPlacementId = ironSourceRewardedPlacementId;
    }

    public String getYandexInterstitialUnitId() {
        return yandexInterstitialUnitId;
    }

    public void setYandexInterstitialUnitId(String yandexInterstitialUnitId) {
        this.yandexInterstitialUnitId = yandexInterstitialUnitId;
    }

    public String getYandexRewardedUnitId() {
        return yandexRewardedUnitId;
    }

    public void setYandexRewardedUnitId(String yandexRewardedUnitId) {
        this.yandexRewardedUnitId = yandexRewardedUnitId;
    }

    public String getMintegralAppId() {
        return mintegralAppId;
    }

    public void setMintegralAppId(String mintegralAppId) {
        this.mintegralAppId = mintegralAppId;
    }

    public String getMintegralApiKey() {
        return mintegralApiKey;
    }

    public void setMintegralApiKey(String mintegralApiKey) {
        this.mintegralApiKey = mintegralApiKey;
    }

    public String getMintegralInterstitialUnitId() {
        return mintegralInterstitialUnitId;
    }

    public void setMintegralInterstitialUnitId(String mintegralInterstitialUnitId) {
        this.mintegralInterstitialUnitId = mintegralInterstitialUnitId;
    }

    public String getMintegralInterstitialPlacementId() {
        return mintegralInterstitialPlacementId;
    }

    public void setMintegralInterstitialPlacementId(String mintegralInterstitialPlacementId) {
        this.mintegralInterstitialPlacementId = mintegralInterstitialPlacementId;
    }

    public String getMintegralRewardedUnitId() {
        return mintegralRewardedUnitId;
    }

    public void setMintegralRewardedUnitId(String mintegralRewardedUnitId) {
        this.mintegralRewardedUnitId = mintegralRewardedUnitId;
    }

    public String getMintegralRewardedPlacementId() {
        return mintegralRewardedPlacementId;
    }

    public void setMintegralRewardedPlacementId(String mintegralRewardedPlacementId) {
        this.mintegralRewardedPlacementId = mintegralRewardedPlacementId;
    }

    public String getApplovinInterstitialUnitId() {
        return applovinInterstitialUnitId;
    }

    public void setApplovinInterstitialUnitId(String applovinInterstitialUnitId) {
        this.applovinInterstitialUnitId = applovinInterstitialUnitId;
    }

    public String getApplovinRewardedUnitId() {
        return applovinRewardedUnitId;
    }

    public void setApplovinRewardedUnitId(String applovinRewardedUnitId) {
        this.applovinRewardedUnitId = applovinRewardedUnitId;
    }

    /**
     * True when either dimension is 0, the value parse stores for an absent size. Example: width
     * 320 and height 0 give true.
     */
    public boolean hasZeroSize() {
        return getWidth() == 0 || getHeight() == 0;
    }

    /**
     * An error response always fails here, because parse returns before setting adm. A response
     * with no error but empty or missing markup also fails, since setAdm stored null.
     */
    public boolean isSuccessfulAd() {
        return error == null && adm != null;
    }

    /**
     * Applies the same two checks as isSuccessfulAd before comparing, so a failed response returns
     * false for every adType, including 0, the type an error response keeps.
     */
    public boolean isOfType(int adType) {
        if (error != null) {
            return false;
        }
        if (adm == null) {
            return false;
        }
        return adType == type;
    }
}
