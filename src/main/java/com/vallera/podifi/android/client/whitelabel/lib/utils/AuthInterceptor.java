package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

public final class AuthInterceptor implements na.u_2 {
    public final TokenStore tokenStore;

    public AuthInterceptor(WhiteLabelApplication app) {
        tokenStore = new TokenStore(app);
    }

    @Override
    public na.G_2 a(sa.f_2 chain) {
        na.C_2 builder = chain.e.p();
        // The token is read on every request, so a new or cleared token applies to the next call.
        String token = tokenStore.getPreferences().getString("TokenStorage_token_key", null);
        // The Bearer header is added only when a token is stored. Otherwise the request is built
        // without an Authorization header.
        if (token != null) {
            String value = "Bearer " + token;
            builder.c.b("Authorization", value);
        }
        return chain.b(builder.a());
    }
}
