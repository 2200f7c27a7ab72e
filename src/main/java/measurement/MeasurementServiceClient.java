package measurement;

import android.content.Intent;

/**
 * Type of the DeferredTaskRunnable kind merged in from the analytics library's measurement service;
 * nothing in the app creates one. It holds only the members that kind uses.
 */
public interface MeasurementServiceClient {

    boolean stopForStartId(int startId);

    void completeWakefulIntent(Intent intent);
}
