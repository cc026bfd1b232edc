package dortanex.tech;

import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView runs no page, so whoever plays the page's part needs the WebViews that the
 * SDK loaded a page into: this shadow lists them, oldest first, and the urls each was given (the
 * SDK calls the page's functions as "javascript:" urls).
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    /**
     * The list is static and outlives a test, so SdkTest clears it before each one. Copy-on-write
     * lets SDK threads add to it while a test reads it.
     */
    public static final List<WebView> LOADED = new CopyOnWriteArrayList<>();
    private final List<String> urls = new CopyOnWriteArrayList<>();

    public static List<String> urls(WebView webView) {
        return ((RecordingWebView) Shadow.extract(webView)).urls;
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // super runs first, so Robolectric's own record of the url stays as it would be.
        super.loadUrl(url);
        urls.add(url);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        // Only loadDataWithBaseURL counts as a loaded page. Plain loadUrl calls go to urls
        // instead.
        LOADED.add((WebView) realView);
    }
}
