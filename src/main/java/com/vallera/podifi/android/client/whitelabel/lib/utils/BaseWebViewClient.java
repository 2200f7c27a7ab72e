/*
 * Drives a page screen's loading state through PayWebViewOptions. onPageStarted shows the
 * background for any page but the error page, onPageFinished hides it and stops the refresh
 * indicator, and onReceivedError logs the failure, shows its description and loads errorUrl. Link
 * clicks, in both the request and the string form, go to UiUtils.shouldOverrideUrl, whose answer
 * decides whether the web view loads them itself.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import logging.AppLogger;

/**
 * Web view client of the page screens: the background shows while a page loads, and a failed
 * load shows the error page and the error text of the screen.
 */
public class BaseWebViewClient extends WebViewClient {

    /**
     * errorUrl must not be null, since onPageStarted calls equals on it for every page.
     */
    protected final String url;
    protected final String errorUrl;
    protected final PayWebViewOptions options;

    public BaseWebViewClient(String url, String errorUrl, PayWebViewOptions options) {
        this.url = url;
        this.errorUrl = errorUrl;
        this.options = options;
    }

    @Override
    public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
        super.onPageStarted(view, pageUrl, favicon);
        // Skipping the error page keeps the background from covering the error that
        // onReceivedError loads; a null pageUrl counts as a normal page.
        if (!errorUrl.equals(pageUrl)) {
            options.showBackground();
        }
    }

    @Override
    public void onPageFinished(WebView view, String pageUrl) {
        super.onPageFinished(view, pageUrl);
        options.hideBackground();
        options.stopSwipeRefreshing();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        AppLogger.logger.warn("Web page failed, code: %s description: %s url: %s", errorCode, description, failingUrl);
        options.showError(description);
        // Loading errorUrl starts onPageStarted again, which leaves it without a background, and
        // then onPageFinished hides the background and stops refreshing.
        view.loadUrl(errorUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return UiUtils.shouldOverrideUrl(view, request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
        return UiUtils.shouldOverrideUrl(view, Uri.parse(pageUrl));
    }
}
