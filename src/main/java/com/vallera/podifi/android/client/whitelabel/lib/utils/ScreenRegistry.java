package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

/**
 * Opens a resource's page in a web view, by GET or, when the resource asks for it, by POST with
 * the url's query string as the form body.
 */
public final class ScreenRegistry {

    private ScreenRegistry() {
    }

    public static void loadContent(WebView webView, String url, boolean usePost) {
        if (!usePost) {
            webView.loadUrl(url);
            return;
        }
        int queryStart = url.indexOf('?');
        if (queryStart < 0) {
            webView.postUrl(url, new byte[0]);
            return;
        }
        String body = url.substring(queryStart + 1);
        webView.postUrl(url.substring(0, queryStart), body.getBytes(StandardCharsets.UTF_8));
    }
}
