package tasks;

import app.location.LocationProvider;

/**
 * Work posted to the location provider. Mode 5 refreshes the fix: the provider asks the client
 * for the last location, stores it and hands it to its registered handlers.
 */
public final class ProviderTask implements Runnable {
    public final LocationProvider provider;
    public final int mode;

    public ProviderTask(LocationProvider provider, int mode) {
        this.provider = provider;
        this.mode = mode;
    }

    @Override
    public final void run() {
        this.provider.getLastLocation();
    }
}
