/*
 * Holds a container item view and places a single WebView into it. setWebView detaches the WebView
 * from any earlier parent, empties the container, sizes the WebView to fill it and sets the shared
 * client.
 */
package dortanex.tech.dsp.presentation;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class WebViewHolder extends RecyclerView.ViewHolder {
    private final WebViewClient viewClient;

    public WebViewHolder(@NonNull View itemView, WebViewClient viewClient) {
        super(itemView);
        this.viewClient = viewClient;
    }

    public void setWebView(WebView view) {
        // A view can have only one parent, so addView would throw if the WebView were still in
        // another recycled holder.
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        final ViewGroup viewGroup = (ViewGroup) itemView;
        // Clears whatever WebView this holder showed before it was recycled.
        if (viewGroup.getChildCount() > 0) viewGroup.removeAllViews();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setWebViewClient(viewClient);
        viewGroup.addView(view);
    }
}
