package tracking;

import android.os.Bundle;

/**
 * EventTracker
 *
 * A further receiver of the analytics events that OfferCardHelper logs, set as its listener;
 * it gets each event's name and parameters (null when the event has none).
 */
public interface EventTracker {
    void trackEvent(Bundle params, String eventName);
}
