package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.webkit.WebView;

/**
 * Loads a page's url into a web view, by GET or POST, with the wallet filled in (MenuItemsHolder.loadUrl).
 */
public final class ScreenRegistry {

    private ScreenRegistry() {
    }

    public static void loadContent(WebView webView, String url, boolean usePost) {
        MenuItemsHolder.loadUrl(webView, url, usePost);
    }
}
