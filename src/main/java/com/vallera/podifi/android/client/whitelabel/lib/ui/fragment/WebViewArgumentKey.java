package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

/**
 * Argument keys of the web view screens, written by WebViewFragmentBuilder and read by
 * WebViewFragment and MabWebViewFragment.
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

    WebViewArgumentKey(String suffix) {
        this.key = WebViewArgumentKey.class.getName() + "." + suffix;
    }

    public String getKey() {
        return key;
    }
}
