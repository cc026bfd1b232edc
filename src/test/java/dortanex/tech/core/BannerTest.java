/*
 * Banner loads end in onBannerLoadFail, whether started through loadBanner or loadAd, and the
 * placement stays loadable afterwards. Showing a banner that never loaded only logs.
 */
package dortanex.tech.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import dortanex.tech.SdkTest;
import dortanex.tech.unfiled.BannerConfig;

public class BannerTest extends SdkTest {

    @Test
    public void bannersFailThroughTheWaterfallSinceNoAdapterHasThem() throws Exception {
        Activity app = startApp();
        DortanexCore.setBannerListener(listener);
        // Lets the listener registration, which is queued on the SDK's thread, finish before the
        // first load.
        awaitTasks();

        DortanexCore.loadBanner(app, "b1", new BannerConfig());
        listener.await("onBannerLoadFail(b1)");
        assertFalse(DortanexCore.isAdLoaded(DortanexCore.BANNER, "b1"));
        assertTrue(DortanexCore.canLoadAd(DortanexCore.BANNER, "b1"));

        DortanexCore.setBannerConfig(new BannerConfig());
        awaitTasks();
        DortanexCore.loadAd(app, DortanexCore.BANNER, "b2");
        listener.await("onBannerLoadFail(b2)");
        assertEquals(1, listener.lastError().getCode());

        // A placement that was never loaded can't be shown: the SDK only logs.
        DortanexCore.showAd(app, DortanexCore.BANNER, "never-loaded");
        awaitTasks();
        awaitMain(() -> true);
        // Only the two load failures were recorded; the show added no call.
        assertEquals(2, listener.calls.size());
        assertFalse(listener.has("onBannerShowFailed(b1)"));
    }
}
