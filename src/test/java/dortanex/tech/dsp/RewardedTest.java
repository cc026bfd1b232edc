/*
 * Drives rewarded video ads. The player WebView exposes an AdWebBridge under the JavaScript name
 * "DortanexSDK", and the tests call its report methods to play the page's part: ready, started,
 * progress, complete and errors. The SDK answers by loading javascript: URLs into the player,
 * which the shadow WebView records, and with listener callbacks and tracking requests to the
 * server. loadPage and loadAndShow fill the app, player, bridge and screen controller fields used
 * by the tests and helpers, so one of them must run before closeDialog or any controller call.
 */
package dortanex.tech.dsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import dortanex.tech.RecordingWebView;
import dortanex.tech.SdkTest;
import dortanex.tech.core.DortanexCore;
import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;
import dortanex.tech.dsp.presentation.ads.AdWebBridge;
import standin.AdServerStandIn.AdUnit;

public class RewardedTest extends SdkTest {
    private static final String LANDING = "https://advertiser.example/landing";
    private Activity app;
    private WebView player;
    private AdWebBridge page;
    /**
     * Kept so tests can pause and resume the shown screen through its lifecycle.
     */
    private ActivityController<RewardedAdActivity> screenController;

    private AdUnit unit() {
        // Type 3 marks a rewarded unit. Its markup is the video URL, which the player page
        // receives through getAdMarkup rather than inside the loaded HTML.
        return new AdUnit(3, "https://cdn.example/video.mp4");
    }

    /** Loads r1 up to the page in the player WebView; the page has not reported yet. */
    private void loadPage(AdUnit unit) throws Exception {
        server.addUnit("r1", unit);
        app = startApp();
        DortanexCore.setRewardedListener(listener);
        awaitTasks();
        DortanexCore.loadAd(app, DortanexCore.REWARDED, "r1");
        player = loadedWebView(0);
        // The bridge registered under "DortanexSDK" lets the test call the page's callbacks
        // directly.
        page = (AdWebBridge) shadowOf(player).getJavascriptInterface("DortanexSDK");
    }

    private RewardedAdActivity loadAndShow(AdUnit unit) throws Exception {
        loadPage(unit);
        // reportLoad plays the page announcing that the video is ready, which is what makes the ad
        // count as loaded.
        page.reportLoad();
        listener.await("onRewardedLoaded(r1)");
        DortanexCore.showAd(app, DortanexCore.REWARDED, "r1");
        awaitMain(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        screenController = Robolectric.buildActivity(RewardedAdActivity.class, intent).setup();
        listener.await("onRewardedShown(r1)");
        return screenController.get();
    }

    private AlertDialog closeDialog(RewardedAdActivity screen) {
        screen.getOnBackPressedDispatcher().onBackPressed();
        // On a video that has not ended, back opens a dialog instead of closing. Its title is
        // checked so the right dialog is pressed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Закрыть видео", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) throws InterruptedException {
        dialog.getButton(button).performClick();
        // The dialog is dismissed through the main looper, so the helper waits until it is no
        // longer showing.
        awaitMain(() -> !dialog.isShowing());
    }

    @Test
    public void rewardedLoadsPlaysRewardsAndCloses() throws Exception {
        AdUnit unit = unit();
        unit.companion = "<a href=\"" + LANDING + "\">Companion</a>";
        loadPage(unit);
        // The player page carries the startVideo function, while the video URL reaches it only
        // through getAdMarkup.
        assertTrue(shadowOf(player).getLastLoadDataWithBaseURL().data.contains("startVideo"));
        assertEquals(unit.adm, page.getAdMarkup());
        // A companion in the unit is loaded into a second WebView, at index 1.
        WebView companion = loadedWebView(1);
        assertTrue(shadowOf(companion).getLastLoadDataWithBaseURL().data.contains(LANDING));

        page.reportLoad();
        listener.await("onRewardedLoaded(r1)");
        DortanexCore.showAd(app, DortanexCore.REWARDED, "r1");
        awaitMain(() -> shadowOf(app).peekNextStartedActivity() != null);
        RewardedAdActivity screen = Robolectric.buildActivity(RewardedAdActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Showing calls startVideo() in the player through a javascript: URL. RecordingWebView
        // keeps every URL, whereas the shadow only keeps the last one.
        assertTrue(RecordingWebView.urls(player).contains("javascript:startVideo();"));
        listener.await("onRewardedShown(r1)");
        awaitRequest("GET", "/track/view/rid-1");

        page.reportVideoStarted();
        listener.await("onRewardedVideoStarted(r1)");
        // 12 of 30 seconds played leaves 30 − 12 = 18, which the progress text must show. It sits
        // outside the close box so it stays visible.
        page.reportProgress(12, 30);
        TextView progress = screen.findViewById(R.id.progress_text);
        awaitMain(() -> "Осталось 18 секунд".equals(progress.getText().toString()));
        View closeBox = screen.findViewById(R.id.close_layout);
        assertFalse(isInside(progress, closeBox));

        View sound = screen.findViewById(R.id.sound_button);
        assertFalse(isInside(sound, closeBox));
        // Each click toggles the volume between 0.0 and 1.0 and swaps the button's drawable to
        // match.
        sound.performClick();
        assertEquals("javascript:setVolume(0.0);", shadowOf(player).getLastLoadedUrl());
        assertEquals(R.drawable.ic_action_sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());
        sound.performClick();
        assertEquals("javascript:setVolume(1.0);", shadowOf(player).getLastLoadedUrl());
        assertEquals(R.drawable.ic_action_sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());

        // Completion rewards the user. With a companion the screen stays open: the player and
        // sound controls are hidden, the companion is shown, and its view tracker uses the
        // "-companion" suffix.
        page.reportComplete();
        listener.await("onRewardedVideoCompleted(r1)");
        listener.await("onUserRewarded(r1)");
        awaitMain(() -> companion.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.sound_layout).getVisibility());
        awaitRequest("GET", "/track/view/rid-1-companion");

        assertTrue(shadowOf(companion).getWebViewClient().shouldOverrideUrlLoading(companion, LANDING));
        awaitRequest("GET", "/track/click/rid-1-companion");
        assertEquals(LANDING, shadowOf(screen).getNextStartedActivity().getDataString());

        screen.findViewById(R.id.close_button).performClick();
        listener.await("onRewardedClosed(r1)");
        assertTrue(screen.isFinishing());

        JSONObject event = awaitEvent("ad_shown");
        assertEquals("rewarded", event.getString("adFormat"));
        assertEquals("r1", event.getString("blockYabbiID"));
    }

    @Test
    public void aVideoWithoutCompanionClosesWhenItEndsAndALinkInItIsAClick() throws Exception {
        RewardedAdActivity screen = loadAndShow(unit());
        // Without a companion, a link in the player is a click tracked under "rid-1". Completion
        // then closes the screen by itself and still rewards.
        assertTrue(shadowOf(player).getWebViewClient().shouldOverrideUrlLoading(player, LANDING));
        awaitRequest("GET", "/track/click/rid-1");
        assertEquals("rewarded", awaitEvent("ad_clicked").getString("adFormat"));

        page.reportComplete();
        listener.await("onRewardedClosed(r1)");
        assertTrue(screen.isFinishing());
        assertTrue(listener.has("onUserRewarded(r1)"));
    }

    @Test
    public void closingBeforeTheEndAsksFirst() throws Exception {
        RewardedAdActivity screen = loadAndShow(unit());

        // The positive button keeps watching: the video resumes and the screen stays open. The
        // negative button closes without a reward.
        press(closeDialog(screen), DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript:resumeVideo();", shadowOf(player).getLastLoadedUrl());
        assertFalse(screen.isFinishing());

        press(closeDialog(screen), DialogInterface.BUTTON_NEGATIVE);
        listener.await("onRewardedClosed(r1)");
        assertTrue(screen.isFinishing());
        assertFalse(listener.has("onUserRewarded(r1)"));
    }

    @Test
    public void aPauseWithoutAStopResumesTheVideo() throws Exception {
        loadAndShow(unit());
        // A pause sends pauseVideo, and a resume without a stop in between sends resumeVideo.
        screenController.pause();
        assertEquals("javascript:pauseVideo();", shadowOf(player).getLastLoadedUrl());
        screenController.resume();
        assertEquals("javascript:resumeVideo();", shadowOf(player).getLastLoadedUrl());
    }

    @Test
    public void closingWithACloseDelayPlaysFasterUntilTheAdCloses() throws Exception {
        AdUnit unit = unit();
        // With a close delay and a playback rate of 1.5, choosing to close speeds the video up.
        // The progress bar then fills until the delayed close finishes the screen.
        unit.closeDelay = 600;
        unit.playbackRate = 1.5;
        RewardedAdActivity screen = loadAndShow(unit);

        press(closeDialog(screen), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("javascript:setPlaybackRate(1.5);", shadowOf(player).getLastLoadedUrl());
        ProgressBar progress = screen.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        awaitMain(() -> progress.getProgress() > 0);
        assertFalse(listener.has("onRewardedClosed(r1)"));
        listener.await("onRewardedClosed(r1)");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pageErrorsAndWrongTypeFail() throws Exception {
        // An error while showing fails the show and closes the screen.
        RewardedAdActivity screen = loadAndShow(unit());
        // An error after the screen is shown fails the show and finishes the screen.
        page.reportError("decode error");
        listener.await("onRewardedShowFailed(r1)");
        awaitMain(screen::isFinishing);

        // An error before showing fails the load.
        server.addUnit("r2", unit());
        DortanexCore.loadAd(app, DortanexCore.REWARDED, "r2");
        // The first part of this test used the player at index 0 and had no companion, so r2's
        // player is the second WebView.
        WebView second = loadedWebView(1);
        ((AdWebBridge) shadowOf(second).getJavascriptInterface("DortanexSDK")).reportError("no video");
        listener.await("onRewardedLoadFail(r2)");

        // An interstitial unit asked for as rewarded.
        server.addUnit("i1", new AdUnit(1, "<a href=\"" + LANDING + "\">Ad</a>"));
        DortanexCore.loadAd(app, DortanexCore.REWARDED, "i1");
        listener.await("onRewardedLoadFail(i1)");
        // Code 6 marks the wrong ad type, and the error also carries a description.
        assertEquals(6, listener.lastError().getCode());
        assertNotNull(listener.lastError().getDescription());

        // An error while the screen opens fails the load; the screen still opens without the ad.
        server.addUnit("r3", unit());
        DortanexCore.loadAd(app, DortanexCore.REWARDED, "r3");
        AdWebBridge third = (AdWebBridge) shadowOf(loadedWebView(2)).getJavascriptInterface("DortanexSDK");
        third.reportLoad();
        listener.await("onRewardedLoaded(r3)");
        DortanexCore.showAd(app, DortanexCore.REWARDED, "r3");
        awaitMain(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The error arrives after showAd but before the screen is built, so the load fails.
        // Building the screen afterwards still reports it as shown.
        third.reportError("no video");
        listener.await("onRewardedLoadFail(r3)");
        Robolectric.buildActivity(RewardedAdActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        listener.await("onRewardedShown(r3)");
    }
}
