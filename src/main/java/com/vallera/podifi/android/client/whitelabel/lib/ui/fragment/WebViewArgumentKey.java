package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

/**
 * Argument keys of the web view fragments, written by WebViewFragmentBuilder and read back in
 * onCreate.
 */
public enum WebViewArgumentKey {
    TITLE("title"),
    URL("url"),
    CONTENT("content"),
    REFRESHABLE("refreshable"),
    POST("post"),
    DISPLAYATTRIBUTES("displayAttributes"),
    RETURNURL("returnUrl"),
    MENUKEY("menuKey");

    private final String key;

    WebViewArgumentKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
