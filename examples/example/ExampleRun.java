package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import dortanex.tech.SdkTest;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.InterstitialAdActivity;
import standin.AdServerStandIn;

/**
 * Runs ExampleActivity under Robolectric against the server stand-in, playing the parts that
 * Robolectric has no engine for: the ad page finishing, the user's click and close.
 * Run: see README.
 */
public class ExampleRun extends SdkTest {

    @Test
    public void run() throws Exception {
        server.addUnit(ExampleActivity.INTERSTITIAL_PLACEMENT,
                new AdServerStandIn.AdUnit(1, "<a href=\"https://advertiser.example/landing\">Example ad</a>"));
        RuntimeEnvironment.getApplication().getApplicationInfo().nonLocalizedLabel = "Example app";
        ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class).setup().get();

        // The ad page finishes loading in its WebView.
        WebView creative = loadedWebView(0);
        shadowOf(creative).getWebViewClient().onPageFinished(creative, "https://adnet.example/ad");

        // The SDK starts its ad screen; Android would create it.
        awaitMain(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        InterstitialAdActivity screen = Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup().get();

        // The user taps the ad's link, then closes the ad.
        shadowOf(creative).getWebViewClient().shouldOverrideUrlLoading(creative, "https://advertiser.example/landing");
        System.out.println("[example] the link opened: " + shadowOf(screen).getNextStartedActivity());
        awaitMain(() -> screen.findViewById(R.id.close_layout).isShown());
        screen.findViewById(R.id.close_button).performClick();
        awaitMain(screen::isFinishing);
        awaitEvent("ad_clicked");

        for (AdServerStandIn.Request request : server.requests()) {
            System.out.println("[example] server got " + request
                    + (request.path.equals("/event") ? " " + request.json().optString("event") : ""));
        }
    }
}
