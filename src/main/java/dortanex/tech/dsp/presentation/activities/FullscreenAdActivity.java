/*
 * Base screen for a fullscreen ad. onCreate reads the ad id from the intent, enables WebView
 * debugging only for debuggable builds, and registers a back-press callback. Callers then supply
 * an AdConfig through setAdConfig, which setupInformer reads, so it has to be set first. The
 * layout helpers turn dp sizes into pixels through DimensionUtils. startCloseCountdown either
 * creates a timer, which onPause and onResume stop and resume, or wires the close button at once.
 */
package dortanex.tech.dsp.presentation.activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdResponse;
import app.ads.CertificateWebViewClient;
import app.ads.PeriodicTimer;
import util.DimensionUtils;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.InformerPanel;
import dortanex.tech.dsp.unfiled.AdConfig;

public class FullscreenAdActivity extends AppCompatActivity {
    private String adId;
    private AdConfig adConfig;
    private PeriodicTimer timer;

    public void setupInformer() {
        // With no cabinet name, the whole informer block is hidden and no listeners are set up.
        if (adConfig.cabinetName == null || adConfig.cabinetName.isEmpty()) {
            findViewById(R.id.informer_layout).setVisibility(View.GONE);
            return;
        }

        final TextView textView = findViewById(R.id.infromer_text);
        textView.setText(String.format("Ad by %s", adConfig.cabinetName));
        // The text starts INVISIBLE to match the panel's visible=false, so the first button tap
        // shows it.
        textView.setVisibility(View.INVISIBLE);
        // publisherUrl is parsed when the text is clicked, not when this method runs.
        textView.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adConfig.publisherUrl))));

        final Button button = findViewById(R.id.informer_button);
        final InformerPanel panel = new InformerPanel(textView, this, false);
        button.setOnClickListener(v -> panel.toggle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra returns null when the intent has no "ID" extra.
        adId = getIntent().getStringExtra("ID");

        final int flags = getApplicationInfo().flags;
        // WebView remote debugging is turned on only when the app is built with the debuggable
        // flag.
        if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            WebView.setWebContentsDebuggingEnabled(true);

        final FullscreenBackCallback callback = new FullscreenBackCallback(this, true);
        // Registering with this activity as lifecycle owner removes the callback automatically
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The countdown pauses while the screen is not in the foreground and resumes in onResume.
        if (timer != null) timer.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // timer stays null unless startCloseCountdown was called with a positive delay, so these
        // null checks are needed.
        if (timer != null) timer.resume();
    }

    public String getAdId() {
        return adId;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public static void applyMargins(View view, int dp, float density) {
        // Views whose layout params do not support margins are left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int px = DimensionUtils.toPixels(dp, density);
            p.setMargins(px, px, px, px);
            // requestLayout makes the changed margins take effect.
            view.requestLayout();
        }
    }

    public CertificateWebViewClient createWebViewClient() {
        return null;
    }

    public void setProgressVisibility(int visibility) {
        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(visibility);
    }

    public void setViewWidth(View view, int dp, float density) {
        // Needs existing layout params, which a view normally has after being inflated inside a
        // parent.
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = DimensionUtils.toPixels(dp, density);
        view.setLayoutParams(params);
    }

    public void setViewSize(View view, int dp, float density) {
        setViewWidth(view, dp, density);
        setViewHeight(view, dp, density);
    }

    public void setAdConfig(AdConfig config) {
        adConfig = config;
    }

    public void setAdvertiser(String advertiser) {
        final ConstraintLayout advertiserLayout = findViewById(R.id.advertiser_container);
        final TextView view = findViewById(R.id.advertiser);

        // An empty advertiser hides the whole container; advertiser must not be null.
        if (advertiser.isEmpty()) advertiserLayout.setVisibility(View.GONE);
        else view.setText(advertiser);
    }

    public void setProgressValue(int progress) {
        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        progressBar.setProgress(progress);
    }

    public void layoutCreative(AdResponse creativeAdResponse, float density) {
        final ConstraintLayout contentContainer = findViewById(R.id.content_container);
        final ConstraintLayout container = findViewById(R.id.calc_container);

        // A zero-size creative just gets its content padding as margins. Otherwise sizing waits
        // for a global layout pass, because the container's measured size is known only after
        // layout.
        if (creativeAdResponse.hasZeroSize()) {
            applyMargins(container, creativeAdResponse.getContentPadding(), density);
        } else {
            container.getViewTreeObserver().addOnGlobalLayoutListener(new AdLayoutSizer(this, container, creativeAdResponse, density, contentContainer));
        }
    }

    public void startCloseCountdown(long countdownDelayMillis) {
        final ConstraintLayout layout = findViewById(R.id.close_layout);
        final Button button = findViewById(R.id.close_button);
        // A positive delay hides the close layout and runs a countdown in 100 ms ticks, handing it
        // the layout and button. A zero or negative delay makes the button dismiss immediately.
        if (countdownDelayMillis > 0) {
            layout.setVisibility(View.GONE);
            final long tick = 100;
            timer = new FullscreenCountdown(this, tick, countdownDelayMillis, layout, button);
            timer.start();
        } else {
            button.setOnClickListener(v -> dismiss());
        }
    }

    public void layoutCloseButton(AdResponse adResponse, float density) {
        setViewSize(findViewById(R.id.close_container), adResponse.getCloseButtonSize(), density);
        // The close button is 60% of its container, truncated to whole dp; for example, a size of
        // 40 gives 24 dp and 35 gives 21 dp.
        setViewSize(findViewById(R.id.close_button), (int) (adResponse.getCloseButtonSize() * 0.6), density);
    }


    public void setViewHeight(View view, int dp, float density) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        // Mirrors setViewWidth for height; setViewSize calls both so the view is square.
        params.height = DimensionUtils.toPixels(dp, density);
        view.setLayoutParams(params);
    }

    public void dismiss() {

    }
}
