package com.vallera.podifi.android.sdk;

/**
 * Configuration for the SDK or available options.
 */
public class PodifiSdkConfiguration {

    /*
     Default server url.
    */
    private static final String DEFAULT_LIVE_SERVER_URL = "https://api.sdk-platform.example/";


    /**
     * Channel key and server URL are fixed once built. build() never leaves the server URL null,
     * but the channel key stays null if never set.
     */
    private final String channelKey;
    private final String serverUrl;
    private boolean trackingLifecycleEvents;
    private String whitelabelVersion;

    private PodifiSdkConfiguration(final String serverUrl, final String channelKey,
                                   final boolean trackingLifecycleEvents,
                                   final String whitelabelVersion) {
        this.channelKey = channelKey;
        this.serverUrl = serverUrl;
        this.trackingLifecycleEvents = trackingLifecycleEvents;
        this.whitelabelVersion = whitelabelVersion;
    }

    /**
     * The channel key.
     */
    public String getChannelKey() {
        return channelKey;
    }

    /**
     * URL of server to connect to.
     */
    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * The variant of whitelabel configuration.
     */
    public String getWhitelabelVersion() {
        return whitelabelVersion;
    }

    /**
     * Whether lifecycle events are tracked.  Defaults to true.
     */
    public boolean isTrackingLifecycleEvents() {
        return trackingLifecycleEvents;
    }

    @Override
    public String toString() {
        return "PodifiSdkConfiguration: {channelKey: " +
                channelKey + ", serverUrl: " + serverUrl + " wlVersion: " + whitelabelVersion +
                ", lifecycle tracking: " + trackingLifecycleEvents + "}";

    }

    /**
     * Configuration builder for chaining build methods on options that can be set.
     */
    public static class Builder {
        private String channelKey;
        private String serverUrl;
        /**
         * Lifecycle tracking is on unless it is explicitly turned off.
         */
        private boolean trackingLifecycleEvents = true;
        private String whitelabelVersion;

        /**
         * Builds a new SDK configuration object.
         */
        public PodifiSdkConfiguration build() {
            // The default is applied at build time, so setters may be called in any order.
            if (serverUrl == null) {
                serverUrl = DEFAULT_LIVE_SERVER_URL;
            }

            // The builder stays usable after build(), and its server URL now holds the default if
            // none was set.
            return new PodifiSdkConfiguration(serverUrl, channelKey, trackingLifecycleEvents,
                    whitelabelVersion);
        }

        /**
         * Sets the channel key.
         *
         * @param channelKey The channel key.
         */
        public Builder setChannelKey(final String channelKey) {
            this.channelKey = channelKey;
            return this;
        }

        /**
         * Sets the server URL, appending a trailing slash if missing.  If not called,
         * the live server URL will be used.
         */
        public Builder setServerUrl(final String serverUrl) {
            if (serverUrl.endsWith("/")) {
                this.serverUrl = serverUrl;
            } else {
                this.serverUrl = serverUrl + "/";
            }
            return this;
        }

        /**
         * Sets whether lifecycle events should be tracked.  Defaults to true.
         *
         * @param trackingLifecycleEvents Whether lifecycle events are tracked.
         * @return This builder.
         */
        public Builder setTracksLifecycleEvents(final boolean trackingLifecycleEvents) {
            this.trackingLifecycleEvents = trackingLifecycleEvents;
            return this;
        }

        /**
         * Sets the variant of the whitelabel configuration this SDK is expected to operate
         * with.
         */
        public Builder setWhitelabelVersion(final String whitelabelVersion) {
            this.whitelabelVersion = whitelabelVersion;
            return this;
        }

    }
}
