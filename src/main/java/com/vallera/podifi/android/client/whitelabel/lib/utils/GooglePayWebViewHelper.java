package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MabWebViewFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

import logging.AppLogger;

/**
 * The page's Google Pay bridge ("GooglePayHelper", see raw/googlepay_webview): the page's pay
 * requests go to the fragment, and each answer goes back to the page's
 * GooglePayHelperResponse(action, response).
 */
public final class GooglePayWebViewHelper {

    private final WeakReference<MabWebViewFragment> fragmentRef;

    public GooglePayWebViewHelper(MabWebViewFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @JavascriptInterface
    public void proxyRequest(final String action, final String request) {
        final MabWebViewFragment fragment = fragmentRef.get();
        if (fragment != null && fragment.webView != null) {
            // JavaScript calls arrive on a background thread; the fragment works on the main one.
            fragment.webView.post(() -> fragment.proxyRequest(action, request));
        }
    }

    public void proxyResponse(final String action, final String response) {
        MabWebViewFragment fragment = fragmentRef.get();
        final WebView webView = fragment != null ? fragment.webView : null;
        if (webView == null) {
            AppLogger.logger.warn("No page to answer %s", action);
            return;
        }
        final String script = "GooglePayHelperResponse(" + JSONObject.quote(action) + "," + JSONObject.quote(response) + ");";
        webView.post(() -> webView.evaluateJavascript(script, null));
    }

    public String getPaymentsError(String statusCode, String statusMessage) {
        JSONObject error = new JSONObject();
        try {
            error.put("statusCode", statusCode);
            error.put("statusMessage", statusMessage);
        } catch (JSONException e) {
            AppLogger.logger.error(e, "Failed to build the payments error");
        }
        return error.toString();
    }
}
