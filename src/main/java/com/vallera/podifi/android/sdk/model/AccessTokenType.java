package com.vallera.podifi.android.sdk.model;

/**
 * Supported access tokens available in the client applications.
 */

public enum AccessTokenType {
    /**
     * Each constant names the provider that issued the supplied access token.
     */
    FACEBOOK,
    GOOGLE,
    AZURE,
    APPLE
}
