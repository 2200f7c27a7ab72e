// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers. State is kept on the device in SharedPreferences; no push server.
package com.urbanairship;

public final class AirshipConfigOptions {
    public final String appKey;
    public final String appSecret;
    public final boolean inProduction;
    public final boolean analyticsEnabled;

    private AirshipConfigOptions(Builder builder) {
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
        this.inProduction = builder.inProduction;
        this.analyticsEnabled = builder.analyticsEnabled;
    }

    void validate() {
        if (appKey == null || appKey.isEmpty() || appSecret == null || appSecret.isEmpty()) {
            throw new IllegalArgumentException("Application key or secret is missing");
        }
        if (appKey.equals(appSecret)) {
            throw new IllegalArgumentException("Application secret is the same as the application key");
        }
    }

    public static final class Builder {
        public String appKey;
        public String appSecret;
        public boolean inProduction;
        public boolean analyticsEnabled = true;

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
