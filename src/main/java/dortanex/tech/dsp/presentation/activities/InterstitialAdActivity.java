/*
 * Shows a full-screen interstitial as a carousel of web views in a ViewPager2. onCreate registers
 * on EventBus and posts a request keyed by the ad id. The matching AdViewData reply supplies the
 * responses and web views, keyed by page index. The pager is then built, and page 0's ad drives
 * layout, the close button, the close countdown and the carousel timer. Both timers pause and
 * resume with the activity. Dismissing closes at once or, when page 0's ad has a close delay, runs
 * a single countdown first.
 */
package dortanex.tech.dsp.presentation.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ads.AdResponse;
import app.ads.CertificateWebViewClient;
import app.ads.PeriodicTimer;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.WebViewAdapter;

public class InterstitialAdActivity extends FullscreenAdActivity {
    /**
     * Ads keyed by pager page index, replaced wholesale by the view-data event. Page 0 serves as
     * the representative ad for layout and close delay.
     */
    private HashMap<Integer, AdResponse> adItems = new HashMap<>();
    /**
     * Prebuilt web views per page index, handed to the pager adapter in setupPager.
     */
    private HashMap<Integer, WebView> pageViews = new HashMap<>();
    private PeriodicTimer carouselTimer;
    private PeriodicTimer closeTimer;
    private ViewPager2 pager;
    /**
     * Read by startTimer to decide whether to post the initial view event, and exposed through
     * isCloseEnabled.
     */
    private boolean closeEnabled = true;

    /**
     * Static accessors expose private state to other classes; the raw HashMap return type drops
     * the key and value types.
     */
    public static HashMap getAdItems(InterstitialAdActivity activity) {
        return activity.adItems;
    }

    public static ViewPager2 getPager(InterstitialAdActivity activity) {
        return activity.pager;
    }

    public static boolean isCloseEnabled(InterstitialAdActivity activity) {
        return activity.closeEnabled;
    }

    /**
     * Must run after setContentView, because it looks up the pager in the inflated layout. Swiping
     * is disabled, so pages change only in code, and three off-screen pages stay alive.
     */
    private void setupPager() {
        pager = findViewById(R.id.baraban);
        WebViewAdapter adapter = new WebViewAdapter(this.pageViews, createWebViewClient());
        pager.setAdapter(adapter);
        pager.setClipToPadding(false);
        pager.setOffscreenPageLimit(3);
        pager.setUserInputEnabled(false);
    }

    /**
     * Looks up the ad for the current page; a page with no entry posts nothing. postClickEvent
     * below follows the same rule.
     */
    public void postViewEvent() {
        AdResponse ad = adItems.get(pager.getCurrentItem());
        if (ad == null)
            return;
        EventBus.getDefault().post(new TitledAdEntry(getAdId(), ad));
    }

    public void postClickEvent() {
        AdResponse ad = adItems.get(pager.getCurrentItem());

        if (ad == null)
            return;

        EventBus.getDefault().post(new TimedAdEntry(getAdId(), ad));
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Relayout uses page 0's ad only. Before view data arrives the map is empty and nothing
        // happens.
        AdResponse ad = adItems.get(0);
        if (ad == null)
            return;

        float density = getResources().getDisplayMetrics().density;
        layoutCreative(ad, density);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration precedes the request post so that a reply posted in response can reach
        // onSetViewEvent.
        EventBus.getDefault().register(this);

        EventBus.getDefault().post(new UrlHolder(getAdId()));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timers stay null until view data or dismiss creates them, hence the checks here and
        // in onResume.
        if (carouselTimer != null)
            carouselTimer.stop();

        if (closeTimer != null)
            closeTimer.stop();
    }

    @Subscribe
    public void onSetViewEvent(final AdViewData viewData) {
        // Every registered ad activity receives each AdViewData; only the one whose id matches
        // handles it.
        if (!viewData.adId.equals(getAdId()))
            return;

        // The layout is inflated here, not in onCreate, so views exist only after this event;
        // setupPager depends on that.
        setContentView(R.layout.activity_interstitial_ad);
        
        setAdConfig(viewData.config);

        adItems = viewData.responses;
        pageViews = viewData.webViews;

        float density = getResources().getDisplayMetrics().density;

        final WebView webView = findViewById(R.id.webview);
        // The layout's single web view is hidden because the pager shows the creatives instead.
        webView.setVisibility(View.GONE);

        setProgressVisibility(View.GONE);
        setupPager();
        setupInformer();

        AdResponse ad = adItems.get(0);
        // With no ad on page 0 the pager is still set up, but no countdown or carousel starts.
        if (ad == null) return;

        layoutCreative(ad, density);
        setAdvertiser(ad.getAdvertiser());
        layoutCloseButton(ad, density);
        startCloseCountdown(ad.getCloseTimeout());
        startTimer(ad.getAdDisplayTime());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (carouselTimer != null)
            carouselTimer.resume();

        if (closeTimer != null)
            closeTimer.resume();
    }

    private void startTimer(long deadline) {
        if (closeEnabled) postViewEvent();
        // The view event is posted before this check, so an empty map still posts when close is
        // enabled (though postViewEvent finds no ad).
        if (adItems.size() < 1) return;
        // Ticks every 100 ms up to the given display deadline.
        carouselTimer = new CarouselTimer(this, 100L, deadline, true);
        carouselTimer.start();
    }

    public void setCloseEnabled(boolean value) {
        closeEnabled = value;
    }

    @Override
    public void dismiss() {
        AdResponse ad = adItems.get(0);
        // With no ad, or a close delay of zero or less, the ad closes immediately. For example, a
        // delay of 0 posts AdCloseEvent and finishes.
        if (ad == null || ad.getCloseDelay() <= 0) {
            EventBus.getDefault().post(new AdCloseEvent(getAdId()));
            finish();
            return;
        }

        // While a close countdown runs, repeated dismiss calls do nothing.
        if (closeTimer != null) return;

        setProgressVisibility(View.VISIBLE);
        // Shows progress and counts down the ad's close delay in 100 ms ticks.
        closeTimer = new InterstitialCountdown(this, 100L, ad.getCloseDelay(), ad);
        closeTimer.start();
    }

    @Override
    public CertificateWebViewClient createWebViewClient() {
        return new InterstitialWebViewClient(this);
    }
}
