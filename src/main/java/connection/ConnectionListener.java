package connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import app.beacon.ServiceBinder;
import timber.log.Timber;

/**
 * The application's connection to the beacon scanning service: it holds the service while bound.
 * kind is the one connection the application makes (3, the beacon service).
 */
public final class ConnectionListener implements ServiceConnection {

    public final WhiteLabelApplication application;
    public final int kind;

    public ConnectionListener(WhiteLabelApplication application, int kind) {
        this.application = application;
        this.kind = kind;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Timber.d("Beacon service connected");
        application.beaconService = ((ServiceBinder) binder).service;
        application.beaconService.setScanningActive(true);
    }

    /**
     * The next bindBeaconService binds again.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        Timber.d("Beacon service disconnected");
        application.beaconService = null;
        application.beaconBound = false;
    }
}
import logging.AppLogger;
 * The application's connection to its bound services. Mode 3 is the beacon scanning service: the
 * application holds the service while it is connected and drops it on a disconnect.
    public final int mode;
    public ConnectionListener(WhiteLabelApplication application, int mode) {
        this.mode = mode;
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        AppLogger.logger.debug("Beacon scanning service connected");
        this.application.beaconService = ((ServiceBinder) binder).service;
        this.application.setBeaconBound(true);
    public final void onServiceDisconnected(ComponentName name) {
        AppLogger.logger.debug("Beacon scanning service disconnected");
        this.application.beaconService = null;
        this.application.setBeaconBound(false);
