/*
 * Recycler view holder that finds its image, web view and container views once when created, so
 * later binding reuses these references rather than searching the layout again.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.vallera.podifi.android.client.whitelabel.lib.R;

import androidx.recyclerview.widget.RecyclerView;

public final class WebViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final WebView webView;
    public final View container;

    public WebViewHolder(final View view) {
        super(view);
        image = view.findViewById(2131362250);
        webView = view.findViewById(R.id.webView);
        container = view.findViewById(R.id.pdf_cont);
    }
}
