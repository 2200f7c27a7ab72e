/*
 * OkHttp interceptor that copies each outgoing request and, when the preferences in TokenStore
 * hold a token, adds an Authorization header of the form "Bearer <token>" before passing it down
 * the chain.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

public final class AuthInterceptor implements okhttp3.Interceptor {
    public final TokenStore tokenStore;

    public AuthInterceptor(WhiteLabelApplication app) {
        tokenStore = new TokenStore(app);
    }

    @Override
    public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws java.io.IOException {
        okhttp3.Request.Builder builder = chain.request().newBuilder();
        String token = tokenStore.getPreferences().getString("TokenStorage_token_key", null);
        // Without a stored token the request proceeds with no Authorization header.
        if (token != null) {
            String value = "Bearer " + token;
            builder.addHeader("Authorization", value);
        }
        return chain.proceed(builder.build());
    }
}
