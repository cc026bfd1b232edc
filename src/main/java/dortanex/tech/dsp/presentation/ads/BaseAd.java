package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import app.ads.AdLoadState;
import app.ads.AdRequestParams;
import app.ads.AdResponse;
import app.ads.CertificateWebViewClient;
import app.ads.Coordinates;
import app.ads.ResultCallback;
import app.ads.TrackerUrls;
import app.request.AndroidPermissionChecker;
import request.MacAddressProvider;
import request.SdkRequester;
import app.request.LocationFetcher;
import app.request.RequestBuilder;
import app.request.UiViewInflater;
import security.HeaderInterceptor;
import app.security.WebViewConfigurer;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.domain.usecases.AdvertisingIdUseCase;
import dortanex.tech.dsp.domain.usecases.ContextRequestUseCase;
import dortanex.tech.dsp.domain.usecases.LocationPermissionUseCase;
import dortanex.tech.dsp.domain.usecases.MacAddressUseCase;
import dortanex.tech.dsp.domain.usecases.PermissionRequestUseCase;
import dortanex.tech.dsp.domain.usecases.RequestJsonUseCase;
import dortanex.tech.dsp.presentation.UrlFetcher;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.AnalyticReporter;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.dsp.unfiled.UnfiledFullscreenAdListener;

/** Base ad that is used for loading ad on top level, handles all the
 * network operations and creates template from markup.
 * @see #loadAd(Activity)
 * */
public abstract class BaseAd implements UnfiledFullscreenAdListener, AnalyticReporter {
    static final String TAG = "dortanex-dsp";
    /** Configured once and used for every request. */
    protected final AdConfig adConfig;
    /** Weak reference to the activity passed to the constructor.
     * Field is never null.
     * */
    protected final WeakReference<Activity> activity;
    /** Receives fullscreen ad events.
     * May be null.
     * */
    protected UnfiledFullscreenAdListener listener;
    /** Receives analytics events.
     * It's null until it is set.
     * */
    private AnalyticReporter analyticReporter;
    /** Instance used for networking. */
    protected final OkHttpClient httpClient = createHttpClient();
    /** Used for collecting ad stats by sending ping http request. */
    private final UrlFetcher trackerClick = new UrlFetcher();
    private final UrlFetcher trackerView = new UrlFetcher();
    /** Used to represent current loading state. */
    protected AdLoadState state = AdLoadState.NOT_LOADED;
    /**
     * Inflated ad view.
     * {@link #loadLayout(Activity, ResultCallback)} skips inflating when it is already set.
     */
    protected View view;
    /** Define should request contain location share or not. */
    private boolean hasConsent = false;
    /**
     * Regenerated for every attempt to load ad.
     * Initial value is {@code ""}.
     */
    String randomRequestID = "";
    /**
     * Info of the current ad request, passed to the listener when loading fails.
     */
    protected RequestInfo requestInfo;
    /**
     * Device location that is added to the ad request when set.
     */
    private Location location;
    /** Advertising identifier of device. */
    private String advertisingId;
    /** Device address that is sent with every request. */
    private final String deviceAddress = new MacAddressUseCase()
            .resolveMacAddress(new MacAddressProvider());

    /**
     * Field initializers run before this body, so httpClient already exists here. Both trackers
     * reuse it and so share its timeouts and header interceptor.
     */
    public BaseAd(@NonNull AdConfig adConfig, @NonNull Activity activity) {
        this.adConfig = adConfig;
        this.activity = new WeakReference<>(activity);
        trackerClick.setClient(httpClient);
        trackerView.setClient(httpClient);
    }

    /**
     * Location is read only when consent was given through setHasConsent and the permission check
     * passes. Otherwise the callback gets null at once and the request carries no coordinates.
     */
    final void loadLocation(@NonNull Activity activity, @NonNull ResultCallback callback) {
        boolean permitted = hasConsent && new LocationPermissionUseCase()
                .hasLocationPermission(activity, new AndroidPermissionChecker());
        if (permitted) {
            new ContextRequestUseCase().invoke(activity, new LocationLoadListener(this, callback),
                    new LocationFetcher());
        } else {
            Log.i(TAG, "Skip loading location");
            callback.onResult(null);
        }
    }

    /**
     * A labelRes of 0 means the label was given as literal text, so nonLocalizedLabel is used
     * instead of a string resource; an app with no label at all is named by its package.
     */
    private String getAppName(Activity activity) {
        ApplicationInfo applicationInfo = activity.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.loadLabel(activity.getPackageManager()).toString() : activity.getString(stringId);
    }

    /**
     * The inflated view is reused across loads. When it already exists, the callback gets null
     * right away and loading goes on.
     */
    private void loadLayout(@NonNull Activity activity, @NonNull ResultCallback callback) {
        if (view == null) {
            new PermissionRequestUseCase().inflateLayout(activity, getLayoutId(),
                    new LayoutLoadListener(this, callback), new UiViewInflater());
        } else {
            Log.i(TAG, "Layout already loaded");
            callback.onResult(null);
        }
    }

    /** The method is used to detect a loaded state for lazy loading.
     * @return {@code true} in load-not-started or loaded states, {@code false} in other cases
     */
    public boolean canLoadAd() {
        // LOADED counts as loadable here, but loadAd handles that state first and only reports
        // onAdLoaded again, without a new request.
        switch (state) {
            case NOT_LOADED:
            case LOADED:
                return true;
            default:
                return false;
        }
    }

    /** Used to detect whether ad is loaded and ready to show */
    public boolean canShowAd() {
        return state == AdLoadState.LOADED;
    }

    /** Creates a base request to be used for an advert loading by ad-server.
     * @param requestId request id that is added to the request.
     * */
    public AdRequestParams createAdRequest(@NonNull Activity activity, @NonNull String requestId) {
        // advertisingId stays null until setIfa sets it.
        AdRequestParams params = new AdRequestParams();
        params.setPublisherId(adConfig.publisherID);
        params.setUnitId(adConfig.unitID);
        params.setBundle(activity.getPackageName());
        params.setIfa(advertisingId);
        params.setUserAgent(System.getProperty("http.agent"));
        params.setAppName(getAppName(activity));
        params.setMacAddress(deviceAddress);
        params.setRequestId(requestId);
        // platform and SDK version of the request
        TrackerUrls sdkInfo = new TrackerUrls();
        sdkInfo.setPlatform(adConfig.platform);
        sdkInfo.setVersion("1.5.5");
        params.setSdkInfo(sdkInfo);
        // Coordinates are attached only when a location was set. Otherwise the geo is left
        // unset.
        if (location != null) {
            Coordinates coordinates = new Coordinates();
            coordinates.setLocation(location.getLongitude(), location.getLatitude(), location.getAccuracy());
            params.setGeo(coordinates);
        }
        return params;
    }

    public Request createRequest(@NonNull Activity activity, @NonNull AdRequestParams params) {
        JSONObject requestJson = new RequestJsonUseCase()
                .buildRequestJson(params, new RequestBuilder());
        // The base URL is kept Base64-encoded and decoded on every call. The endpoint path from
        // resources is appended as is.
        byte[] decodedBytes = Base64.decode("aHR0cHM6Ly9zZGthcGkuc3NwbmV0LnRlY2g=", Base64.DEFAULT);
        String baseUrl = new String(decodedBytes);
        String url = baseUrl + activity
                .getResources().getString(R.string.get_ad_endpoint);
        // The request JSON is posted as UTF-8. The shared client applies its timeouts and headers
        // when the call runs.
        RequestBody body = RequestBody.create(requestJson.toString(),
                MediaType.get("application/json; charset=utf-8"));
        return new Request.Builder()
                .url(url)
                .post(body)
                .build();
    }

    /**
     * Resets to NOT_LOADED so canLoadAd() is true again. The inflated view, advertisingId and
     * randomRequestID are kept.
     */
    public void destroyAd() {
        setRequestInfo(null);
        setState(AdLoadState.NOT_LOADED);
        Log.i(TAG, "Ad was destroyed");
    }

    public abstract void fetchAd(@NonNull Activity activity);

    /**
     * Generates a random 12-byte id.
     *
     * @return 12-byte random id represented by a hexadecimal String.
     */
    public String generateRandomRequestID() {
        byte[] bytes = new byte[12];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(bytes);

        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bytes) {
            // 12 bytes give a 24-character id. %02x writes every byte as two digits, negative ones
            // too, e.g. -1 as "ff" and 10 as "0a".
            stringBuilder.append(String.format("%02x", b));
        }

        return stringBuilder.toString();
    }

    public String getRandomRequestID() {
        return randomRequestID;
    }

    /** Implement this method to return the actual ad-type.
     */
    public abstract int getAdType();

    /**
     * Wraps the ad markup into an HTML page sized from the response.
     *
     * @param content ad's markup received from server.
     */
    public String getTemplate(@NonNull AdResponse response, @NonNull String content) {
        int width = response.getWidth(), height = response.getHeight();
        boolean zeroSize = response.hasZeroSize();

        StringBuilder styleContainer = new StringBuilder();
        // hasZeroSize makes the container fill the page. Otherwise it takes the response size in
        // pixels, e.g. 320px by 50px.
        if (zeroSize) {
            styleContainer.append("width: 100%; height: 100%;");
        } else {
            styleContainer.append("width: ").append(width).append("px; ");
            styleContainer.append("height: ").append(height).append("px;");
        }
        styleContainer.append("display: flex; justify-content: center; align-items: center; ");
        styleContainer.append("padding: 0; border: 0; margin: 0;");
        styleContainer.append("position:relative;");

        // The script sets the container to the smaller of the ad size and the body size, now and
        // on every resize, e.g. min(320, 300) = 300 for width.
        StringBuilder scriptSnippet = new StringBuilder();
        String[] fragmentsJS = new String[]{
                "(function(){",
                "var containerWidth = " + width + ";",
                "var containerHeight = " + height + ";",
                "var container = document.getElementById('advert-container');",
                "function handleResize() {",
                "   var bodyWidth = document.body.clientWidth;",
                "   var bodyHeight = document.body.clientHeight;",
                "   container.style.width = Math.min(containerWidth, bodyWidth);",
                "   container.style.height = Math.min(containerHeight, bodyHeight);",
                "}",
                "window.addEventListener('resize', handleResize);",
                "handleResize();",
                "})();"
        };
        for (String js : fragmentsJS) {
            scriptSnippet.append(js);
        }

        // A zero-size ad has no size to cap, so it gets no script.
        String script = zeroSize ? "" : "<script>" + scriptSnippet.toString() + "</script>";
        StringBuilder headSnippet = new StringBuilder();
        headSnippet.append("<html><head>");
        headSnippet.append("<meta name=\"viewport\" content=\"width=device-width,");
        headSnippet.append("initial-scale=1.0,user-scalable=no\">");
        headSnippet.append("</head><body style=\"display: flex;");
        headSnippet.append(" justify-content: center; align-items: center;");
        headSnippet.append("width: 100vw; height: 100vh;");
        headSnippet.append("padding: 0; border: 0; margin: 0;");
        headSnippet.append("overflow: hidden;\">");
        StringBuilder tailSnippet = new StringBuilder();
        tailSnippet.append("</body></html>");

        // The div id must stay "advert-container", the id the script looks up.
        String template = headSnippet + "<div id=\"advert-container\""
                + " style=\"" + styleContainer + "\">" + content
                + "</div>" + script + tailSnippet;
        Log.i(TAG, "Template is ready");
        return template;
    }

    /**
     * Configures the WebView and sets the given client if there is one.
     *
     * @param webView The WebView to configure.
     * @param webViewClient The client to set, may be null.
     */
    public void installWebView(@NonNull WebView webView, CertificateWebViewClient webViewClient) {
        // Configuration always applies. A null client keeps the WebView's current client.
        WebViewConfigurer.configure(webView);
        if (webViewClient == null) { return; }
        webView.setWebViewClient(webViewClient);
    }

    public void loadAd(@NonNull Activity activity) {
        // A loaded ad is not fetched again; the listener just gets onAdLoaded once more.
        if (state == AdLoadState.LOADED) {
            Log.i(TAG, "Ad is already loaded");
            onAdLoaded();
            return;
        } else if (!canLoadAd()) {
            return;
        }
        Log.i(TAG, "Start load ad");
        // The new id is made before destroyAd, which leaves it alone, so onTrackLoadStart below
        // reports this attempt's id.
        setRandomRequestID();
        // Clears requestInfo and state left from the last attempt before switching to LOADING.
        destroyAd();
        // while loading, canLoadAd() returns false
        setState(AdLoadState.LOADING);
        setRequestInfo(null);
        onTrackLoadStart(randomRequestID);
        // the layout is loaded first, loading goes on in the callback
        loadLayout(activity, new AdLaunchCallback(this, activity));
    }

    /**
     * Runs the action on the UI thread: through the activity while it is there, else through the
     * main looper, so a callback that comes after the activity was collected still arrives.
     */
    void runOnUiThread(Runnable action) {
        Activity activity = this.activity.get();
        if (activity != null) activity.runOnUiThread(action);
        else new Handler(Looper.getMainLooper()).post(action);
    }

    @Override
    public void onAdClicked() {
        // Listener events are posted to the activity's UI thread. Nothing is sent while no
        // listener is set.
        if (listener != null)
            runOnUiThread(() -> listener.onAdClicked());
    }

    @Override
    public void onAdClosed() {
        // The reset comes before notifying, so the listener already sees a state in which loadAd
        // works again.
        destroyAd();
        if (listener != null)
            runOnUiThread(() -> listener.onAdClosed());
    }

    @Override
    public void onAdLoadFailed(Throwable e, RequestInfo info) {
        // Reset first, so the listener can start a new load right away.
        destroyAd();
        if (listener != null)
            runOnUiThread(() -> listener.onAdLoadFailed(e, info));
    }

    @Override
    public void onAdLoaded() {
        // State turns LOADED before notifying, so canShowAd() is already true inside the listener.
        setState(AdLoadState.LOADED);
        if (listener != null)
            runOnUiThread(() -> listener.onAdLoaded());
    }

    @Override
    public void onAdShowFailed(Throwable th) {
        // Only a failure while SHOWING counts as a show failure. In any other state the ad is
        // reset and the listener gets a load failure.
        if (state == AdLoadState.SHOWING) {
            if (listener != null)
                runOnUiThread(() -> listener.onAdShowFailed(th));
        } else {
            destroyAd();
            if (listener != null)
                runOnUiThread(() -> listener.onAdLoadFailed(th, requestInfo));
        }
    }

    @Override
    public void onAdShown() {
        // SHOWING makes canLoadAd() false until onAdClosed resets the state.
        setState(AdLoadState.SHOWING);
        if (listener != null)
            runOnUiThread(() -> listener.onAdShown());
    }

    @Override
    public void onTrackAdClicked(String requestID) {
        // Analytics events also go to the UI thread and are dropped while no reporter is set.
        if (analyticReporter != null)
            runOnUiThread(() -> analyticReporter.onTrackAdClicked(requestID));
    }

    @Override
    public void onTrackAdLoadFailed(String requestID, Throwable th) {
        if (analyticReporter != null)
            runOnUiThread(() -> analyticReporter.onTrackAdLoadFailed(requestID, th));
    }

    @Override
    public void onTrackAdLoaded(String requestID) {
        if (analyticReporter != null)
            runOnUiThread(() -> analyticReporter.onTrackAdLoaded(requestID));
    }

    @Override
    public void onTrackAdShowFailed(String requestID, Throwable th) {
        if (analyticReporter != null)
            runOnUiThread(() -> analyticReporter.onTrackAdShowFailed(requestID, th));
    }

    @Override
    public void onTrackAdShown(String requestID) {
        if (analyticReporter != null)
            runOnUiThread(() -> analyticReporter.onTrackAdShown(requestID));
    }

    @Override
    public void onTrackLoadStart(String requestID) {
        if (analyticReporter != null)
            runOnUiThread(() -> analyticReporter.onTrackLoadStart(requestID));
    }

    public void setAnalyticReporter(AnalyticReporter analyticReporter) {
        this.analyticReporter = analyticReporter;
    }

    public void setHasConsent(boolean hasConsent) {
        this.hasConsent = hasConsent;
    }

    public void setIfa(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setListener(UnfiledFullscreenAdListener listener) {
        this.listener = listener;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setRandomRequestID() {
        this.randomRequestID = generateRandomRequestID();
    }

    public void setRequestInfo(RequestInfo info) {
        this.requestInfo = info;
    }

    public void setState(AdLoadState state) {
        this.state = state;
    }

    public void setView(View view) {
        this.view = view;
    }

    /*
     * Tracks ad click.
     * @param url - advert tracking link.
     */
    public void trackClick(String url) {
        // A null link is ignored and no ping is sent.
        if (url == null) {
            return;
        }
        trackerClick.loadUrl(url);
    }

    /*
     * Tracks ad view.
     * @param url - advert tracking link.
     */
    public void trackView(String url) {
        if (url == null) {
            return;
        }
        trackerView.loadUrl(url);
    }

    final void loadAdvertisingId(@NonNull Activity activity, @NonNull ResultCallback callback) {
        // An id that is already set is reused and passed to the callback directly, without a new
        // lookup.
        if (advertisingId == null) {
            new AdvertisingIdUseCase().fetchAdvertisingId(activity,
                    new IfaLoadCallback(this, callback),
                    new SdkRequester());
        } else {
            Log.i(TAG, "Ifa already loaded");
            callback.onResult(advertisingId);
        }
    }

    private OkHttpClient createHttpClient() {
        // Only TLS connections are allowed, so plain http URLs fail, tracking links included.
        // Connect, write and read each time out after 10 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionSpecs(Collections.singletonList(ConnectionSpec.COMPATIBLE_TLS))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
        // Added as an application interceptor, it runs for ad requests and tracker pings alike.
        Interceptor interceptor = new HeaderInterceptor();
        builder.interceptors().add(interceptor);
        return builder.build();
    }

    /**
     * Uses to identify which template should be used for current ad type.
     *
     * @return layout id of the needed ad
     */
    public abstract int getLayoutId();

    public abstract void showAd(@NonNull Activity activity);
}
