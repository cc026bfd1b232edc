package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import dortanex.tech.SdkTest;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.InterstitialAdActivity;
import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;
import dortanex.tech.dsp.presentation.ads.AdWebBridge;
import standin.AdServerStandIn;

/**
 * Runs ExampleActivity under Robolectric against the server stand-in, playing the parts that
 * Robolectric has no engine for: the ad pages loading and playing, the user's click and closes.
 * Run: see README.
 */
public class ExampleRun extends SdkTest {

    @Test
    public void run() throws Exception {
        // Registered under the activity's own constant, so the placement the app loads is the one
        // the server serves.
        server.addUnit(ExampleActivity.INTERSTITIAL_PLACEMENT,
                new AdServerStandIn.AdUnit(1, "<a href=\"https://advertiser.example/landing\">Example ad</a>"));
        AdServerStandIn.AdUnit rewarded = new AdServerStandIn.AdUnit(3, "https://cdn.example/video.mp4");
        rewarded.companion = "<a href=\"https://advertiser.example/landing\">Install</a>";
        server.addUnit(ExampleActivity.REWARDED_PLACEMENT, rewarded);
        // Set before the activity is built, because setup() runs onCreate and with it initialize.
        RuntimeEnvironment.getApplication().getApplicationInfo().nonLocalizedLabel = "Example app";
        ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class).setup().get();

        // The ad page finishes loading in its WebView.
        WebView creative = loadedWebView(0);
        // Index 0 is the first WebView the SDK loaded, the interstitial's; the rewarded player is
        // 1.
        shadowOf(creative).getWebViewClient().onPageFinished(creative, "https://adnet.example/ad");

        // The SDK starts its ad screen; Android would create it.
        awaitMain(() -> shadowOf(app).peekNextStartedActivity() != null);
        // getNext, not peek, takes the intent off the queue, so the later wait for the rewarded
        // screen cannot see this one again.
        Intent intent = shadowOf(app).getNextStartedActivity();
        InterstitialAdActivity screen = Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup().get();

        // The user taps the ad's link, then closes the ad.
        shadowOf(creative).getWebViewClient().shouldOverrideUrlLoading(creative, "https://advertiser.example/landing");
        System.out.println("[example] the link opened: " + shadowOf(screen).getNextStartedActivity());
        awaitMain(() -> screen.findViewById(R.id.close_layout).isShown());
        screen.findViewById(R.id.close_button).performClick();
        // The rewarded load starts only in onInterstitialClosed, so the player WebView exists only
        // after this close.
        awaitMain(screen::isFinishing);

        // The rewarded video page reports that it is ready; the SDK starts its screen.
        WebView player = loadedWebView(1);
        AdWebBridge page = (AdWebBridge) shadowOf(player).getJavascriptInterface("DortanexSDK");
        page.reportLoad();
        awaitMain(() -> shadowOf(app).peekNextStartedActivity() != null);
        RewardedAdActivity video = Robolectric.buildActivity(RewardedAdActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // The video plays to its end; then the user closes the companion page.
        page.reportVideoStarted();
        // 12 of 30 seconds; the wait below holds until the screen has written its text.
        page.reportProgress(12, 30);
        TextView left = video.findViewById(R.id.progress_text);
        awaitMain(() -> left.getText().length() > 0);
        System.out.println("[example] the video screen shows: " + left.getText());
        page.reportComplete();
        awaitMain(() -> video.findViewById(R.id.companion).isShown());
        video.findViewById(R.id.close_button).performClick();
        awaitMain(video::isFinishing);
        // Events and trackers are sent off the test thread, so the run waits for them before
        // printing the request list.
        awaitEvent("ad_clicked");
        awaitRequest("GET", "/track/view/rid-2-companion");

        for (AdServerStandIn.Request request : server.requests()) {
            System.out.println("[example] server got " + request
                    + (request.path.equals("/event") ? " " + request.json().optString("event") : ""));
        }
    }
}
