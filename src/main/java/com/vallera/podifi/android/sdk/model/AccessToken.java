/*
 * Abstract read-only view of a login token: its provider type, the token string, and the user's
 * first and last names. Its Builder fills a single AccessTokenResource through chained setters and
 * hands that object back from build.
 */
package com.vallera.podifi.android.sdk.model;

import com.vallera.podifi.android.lib.resource.core.AccessTokenResource;

/**
 * Access token for authenticated users interaction with the SDK.
 */

public abstract class  AccessToken {

    /**
     * Type of access token supplied.
     */
    public abstract AccessTokenType getType();

    /**
     * The access token.
     */
    public abstract String getAccessToken();

    /**
     * User first name.
     */
    public abstract String getFirstName();

    /**
     * User last name.
     */
    public abstract String getLastName();

    public static class Builder {

        private AccessTokenResource accessTokenResource;

        /**
         * One resource is created per builder and build returns that same instance. Setters called
         * after build therefore still change the returned object, and two build calls give the
         * same object.
         */
        public Builder() {
            accessTokenResource = new AccessTokenResource();
        }

        public AccessTokenResource build() {
            return accessTokenResource;
        }

        public Builder setAccessToken(String accessToken) {
            accessTokenResource.setAccessToken(accessToken);
            return this;
        }

        public Builder setFirstName(String firstName) {
            accessTokenResource.setFirstName(firstName);
            return this;
        }

        public Builder setLastName(String lastName) {
            accessTokenResource.setLastName(lastName);
            return this;
        }

        public Builder setType(AccessTokenType type) {
            accessTokenResource.setType(type);
            return this;
        }

    }
}
