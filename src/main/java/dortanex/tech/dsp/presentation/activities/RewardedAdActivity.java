/*
 * Plays a rewarded video ad in a web view and, once the video ends, swaps to a companion creative.
 * onCreate registers on EventBus and posts a request keyed by its ad id, and the UI is built only
 * when the matching AdDataHolder arrives. Playback is driven by running JavaScript functions in
 * the creative web view, paused and resumed with the lifecycle. Id-keyed events report progress,
 * video end and show failure. Closing early asks for confirmation and may run a close-delay
 * countdown first.
 */
package dortanex.tech.dsp.presentation.activities;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ads.AdResponse;
import app.ads.CertificateWebViewClient;
import app.ads.PeriodicTimer;
import dortanex.tech.dsp.R;

public class RewardedAdActivity extends FullscreenAdActivity {
    /**
     * Null until the view-data event delivers a response; onConfigurationChanged and dismiss check
     * for that.
     */
    private AdResponse ad;
    private PeriodicTimer closeTimer;
    private static final float MAX_VOLUME = 1.0f;
    /**
     * Toggled by the sound button between MAX_VOLUME and zero.
     */
    private float volume = MAX_VOLUME;
    /**
     * Set once by showCompanion; after that, dismiss closes without confirmation.
     */
    private boolean videoEnded = false;

    public static boolean isVideoEnded(RewardedAdActivity activity) {
        return activity.videoEnded;
    }

    public static AdResponse getAd(RewardedAdActivity activity) {
        return activity.ad;
    }

    /**
     * Runs at most once, because the flag turns later calls into no-ops. Without companion markup
     * the ad closes instead of showing an empty view.
     */
    private void showCompanion() {
        if (videoEnded) return;

        videoEnded = true;
        if (ad.getCompanion() == null || ad.getCompanion().getAdm() == null) {
            closeAd();
            return;
        }

        findViewById(R.id.companion).setVisibility(View.VISIBLE);
        findViewById(R.id.webview).setVisibility(View.GONE);
        EventBus.getDefault().post(new IdWithLabel(getAdId(), ad.getCompanion()));
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (ad == null)
            return;

        final float density = RewardedAdActivity.this.getResources().getDisplayMetrics().density;
        layoutCreative(ad, density);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new AdIdHolder(getAdId()));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onFinishEvent(TokenHolder event) {
        // Only the activity whose ad id matches reacts to the finish event.
        if (!event.value.equals(getAdId())) return;
        hideControls();
        showCompanion();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Subscribe
    public void onProgressEvent(AdSpec event) {
        if (!event.adId.equals(getAdId())) return;

        // The progress panel is hidden when the view is set up and shown on the first progress
        // event.
        ConstraintLayout progress = findViewById(R.id.progress_layout);
        if (progress.getVisibility() != View.VISIBLE) {
            progress.setVisibility(View.VISIBLE);
        }

        // Remaining seconds as duration minus progress; for example 30 and 12 give 18.
        int left = (int) (event.duration - event.progress);
        final TextView progressText = findViewById(R.id.progress_text);
        String label = MessageFormat.format("Осталось {0} секунд", left);
        if (progressText.getText() != label) {
            progressText.setText(label);
            // At zero or below the controls hide. For example, duration 30 and progress 30 give 0.
            if (left <= 0) {
                hideControls();
            }
        }
    }

    @Subscribe
    public void onSetViewEvent(final AdDataHolder data) {
        if (!data.key.equals(getAdId()))
            return;

        // The layout comes from the event, so every view id looked up below must exist in
        // whichever layout is sent.
        setContentView(data.view);
        
        setAdConfig(data.config);

        ad = data.response;
        float density = getResources().getDisplayMetrics().density;

        setProgressVisibility(View.GONE);
        setupInformer();
        final WebView companion = findViewById(R.id.companion);
        companion.setWebViewClient(createCompanionViewClient());
        companion.setVisibility(View.GONE);

        final WebView creativeView = findViewById(R.id.webview);
        creativeView.setWebViewClient(createWebViewClient());
        ConstraintLayout progress = findViewById(R.id.progress_layout);
        progress.setVisibility(View.GONE);

        // Layout and close countdown need a response, but the video is started either way.
        if (ad != null) {
            layoutCreative(ad, density);
            setAdvertiser(ad.getAdvertiser());
            layoutCloseButton(ad, density);
            startCloseCountdown(ad.getCloseTimeout());
        }


        findViewById(R.id.sound_button).setOnClickListener((v) -> {
            // Toggles the volume: 1.0 minus 1.0 gives 0.0 (mute), and 1.0 minus 0.0 gives 1.0.
            setVolume(MAX_VOLUME - volume);
        });

        startVideo();
    }

    @Subscribe
    public void onShowFailEvent(TextHolder event) {
        if (event.text.equals(getAdId())) {
            closeAd();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        resumeVideo();
    }

    /**
     * Resets any close countdown, then posts AdDismissEvent and finishes. It runs on a show
     * failure, on a video end without a companion, and on confirmed or post-video dismissal.
     */
    public void closeAd() {
        if (closeTimer != null)
            closeTimer.reset();

        EventBus.getDefault().post(new AdDismissEvent(getAdId()));
        finish();
    }

    @Override
    public CertificateWebViewClient createWebViewClient() {
        return new RewardedAdWebViewClient(this);
    }

    /**
     * Visibility is checked first so views that are already gone are left alone.
     */
    public void hideControls() {
        if (findViewById(R.id.sound_layout).getVisibility() != View.GONE)
            findViewById(R.id.sound_layout).setVisibility(View.GONE);

        if (findViewById(R.id.progress_layout).getVisibility() != View.GONE)
            findViewById(R.id.progress_layout).setVisibility(View.GONE);

    }

    public void pauseVideo() {
        evaluateJs("javascript:pauseVideo();");
    }

    public void resumeVideo() {
        evaluateJs("javascript:resumeVideo();");
    }

    public void setPlaybackRate(final double rate) {
        // The rate is concatenated into the script, so 1.5 yields setPlaybackRate(1.5);.
        evaluateJs("javascript:setPlaybackRate(" + rate + ");");
    }

    public void startVideo() {
        evaluateJs("javascript:startVideo();");
    }

    private void setVolume(float value) {
        final Button control = findViewById(R.id.sound_button);
        volume = value;
        evaluateJs("javascript:setVolume(" + volume + ");");
        // Values of 0.1 or below show the sound-off icon, so the toggled 0.0 shows off and 1.0
        // shows on.
        control.setBackground(value > 0.1f ? ContextCompat.getDrawable(this, R.drawable.ic_action_sound_on) : ContextCompat.getDrawable(this, R.drawable.ic_action_sound_off));
    }

    /**
     * Runs JavaScript by loading a javascript: URL. onResume and onPause can call this before a
     * layout is set; then no web view is found and it returns.
     */
    private void evaluateJs(String code) {
        final WebView view = findViewById(R.id.webview);
        if (view == null) return;

        view.loadUrl(code);
    }

    public CertificateWebViewClient createCompanionViewClient() {
        return new CompanionWebViewClient(this);
    }

    @Override
    public void dismiss() {
        // Once the video has ended, closing needs no confirmation.
        if (videoEnded) {
            closeAd();
            return;
        }

        // Once a close countdown is running, further dismiss requests are ignored.
        if (closeTimer != null) return;

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Закрыть видео");
        builder.setMessage("Вы уверены? Вознаграждение \nбудет отменено.");
        builder.setPositiveButton("Продолжить", (d, i) -> {
            d.dismiss();
            resumeVideo();
        });
        // Without a close delay this closes at once. Otherwise the video resumes at the ad's
        // playback rate while the countdown runs.
        builder.setNegativeButton("Закрыть", (d, i) -> {
            d.dismiss();
            if (ad == null || ad.getCloseDelay() <= 0) {
                closeAd();
                return;
            }
            setProgressVisibility(View.VISIBLE);
            resumeVideo();
            setPlaybackRate(ad.getPlaybackRate());
            closeTimer = new RewardedAdCountdown(this, 100L, ad.getCloseDelay());
            closeTimer.start();
        });

        // Cancelling the dialog, like continuing, resumes playback.
        builder.setOnCancelListener(d -> {
            resumeVideo();
        });

        // The video stays paused while the dialog is open, and every dialog outcome resumes it
        // unless the ad closes.
        pauseVideo();
        builder.show();
    }

}
