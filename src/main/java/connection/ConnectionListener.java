package connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.beacon.ServiceBinder;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import logging.AppLogger;

/**
 * The application's connection to its bound services. Mode 3 is the beacon scanning service: the
 * application holds the service while it is connected and drops it on a disconnect.
 */
public final class ConnectionListener implements ServiceConnection {
    public final WhiteLabelApplication application;
    public final int mode;

    public ConnectionListener(WhiteLabelApplication application, int mode) {
        this.application = application;
        this.mode = mode;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        AppLogger.logger.debug("Beacon scanning service connected");
        this.application.beaconService = ((ServiceBinder) binder).service;
        this.application.setBeaconBound(true);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        AppLogger.logger.debug("Beacon scanning service disconnected");
        this.application.beaconService = null;
        this.application.setBeaconBound(false);
    }
}
