/*
 * Immutable pairing of a beacon with a time in milliseconds, both fixed at construction.
 */
package app.beacon;

import com.vallera.podifi.android.sdk.model.Beacon;

public final class BeaconTimestamp {
    public final Beacon beacon;
    public final long timeMillis;

    public BeaconTimestamp(Beacon beacon, long timeMillis) {
        this.beacon = beacon;
        this.timeMillis = timeMillis;
    }
}
