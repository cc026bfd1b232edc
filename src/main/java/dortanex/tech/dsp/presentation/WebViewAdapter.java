/*
 * RecyclerView adapter whose pages are WebViews that already exist. For each page it inflates an
 * interstitial_banner container, and the holder then moves the WebView at that index into it,
 * attaching the shared WebViewClient.
 */
package dortanex.tech.dsp.presentation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import dortanex.tech.dsp.R;

public final class WebViewAdapter extends RecyclerView.Adapter {
    private final ArrayList<WebView> webViews;
    private final WebViewClient viewClient;

    public WebViewAdapter(HashMap<Integer, WebView> sources, WebViewClient viewClient) {
        // The map's values are copied once, so later changes to the map are not shown. Page order
        // follows HashMap iteration order, which is not guaranteed to match key order.
        webViews = new ArrayList<>(sources.values());
        this.viewClient = viewClient;
    }

    @Override
    public int getItemCount() {
        return webViews.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates WebViewHolder instances.
        bindWebView((WebViewHolder) holder, position);
    }

    @NonNull
    @Override
    public WebViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.interstitial_banner, parent, false);
        return new WebViewHolder(view, viewClient);
    }

    public void bindWebView(@NonNull WebViewHolder holder, int position) {
        final WebView view = webViews.get(position);
        holder.setWebView(view);
    }
}
