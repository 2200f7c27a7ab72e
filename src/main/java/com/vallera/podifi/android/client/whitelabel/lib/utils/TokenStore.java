package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * TokenStore
 *
 * Keeps the content API's access token in the application's private preferences: the content
 * loader stores it after the token request, and AuthInterceptor reads it for each secured call.
 */
public final class TokenStore {

    public static final String TOKEN_KEY = "TokenStorage_token_key";

    private final SharedPreferences preferences;

    public TokenStore(Context context) {
        this.preferences = context.getSharedPreferences("TokenStorage", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
