/*
 * Supplies the WebView's default video poster as a new transparent 10x10 ARGB_8888 bitmap, created
 * on every call.
 */
package dortanex.tech.dsp.presentation.ads;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

import androidx.annotation.NonNull;

public final class PosterWebChromeClient extends WebChromeClient {
    final RewardedAd ad;

    public PosterWebChromeClient(@NonNull RewardedAd ad) {
        this.ad = ad;
    }
    @Override
    public Bitmap getDefaultVideoPoster() {
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    }
}
