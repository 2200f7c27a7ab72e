package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * What a web view client asks of the screen that shows its page: the loading background, the
 * error text and the refresh indicator.
 */
public interface PayWebViewOptions {

    void showBackground();

    void hideBackground();

    void showError(String message);

    void stopSwipeRefreshing();
}
