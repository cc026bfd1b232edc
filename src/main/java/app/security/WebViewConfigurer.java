/*
 * Applies one fixed set of WebView settings through a static method. The class is abstract and is
 * never instantiated.
 */
package app.security;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class WebViewConfigurer {

    public static void configure(final WebView webView) {
        // Reuses the platform's http.agent system property as the WebView user agent.
        webView.getSettings().setUserAgentString( System.getProperty("http.agent") );
        webView.setBackgroundColor(Color.BLACK);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // Allows media to start playing without a user gesture.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Passing true also clears disk-cached files, so each configured WebView starts without
        // cached resources.
        webView.clearCache(true);
    }
}
