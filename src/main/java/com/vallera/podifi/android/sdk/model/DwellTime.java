package com.vallera.podifi.android.sdk.model;

import com.vallera.podifi.android.lib.resource.core.DwellTimeResource;

/**
 * A report of the consumer entering ("ENTRY") or leaving ("EXIT") a site's fence, with the
 * minutes spent there on exit.
 */
public abstract class DwellTime {

    public abstract String getSiteKey();

    public abstract String getEventType();

    public abstract String getMinutes();

    public static class Builder {

        private final DwellTimeResource dwellTime;

        public Builder() {
            dwellTime = new DwellTimeResource();
        }

        public Builder setSiteKey(final String siteKey) {
            dwellTime.setSiteKey(siteKey);
            return this;
        }

        public Builder setEventType(final String eventType) {
            dwellTime.setEventType(eventType);
            return this;
        }

        public Builder setMinutes(final String minutes) {
            dwellTime.setMinutes(minutes);
            return this;
        }

        public DwellTime build() {
            return dwellTime;
        }
    }
}
