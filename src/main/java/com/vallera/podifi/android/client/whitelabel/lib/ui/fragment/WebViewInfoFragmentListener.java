/*
 * Single-method callback that reports the web-view info close button press.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

public interface WebViewInfoFragmentListener {
    void onWebViewInfoFragmentCloseButtonPressed();
}
