/*
 * Binder that carries the scanning service, so a bound client can reach that service object
 * through the service field.
 */
package app.beacon;

import android.os.Binder;

import com.vallera.podifi.android.client.whitelabel.lib.bt.BeaconScanningService;

public final class ServiceBinder extends Binder {
    public ServiceBinder(BeaconScanningService service) {
        super();
        this.service = service;
    }

    public final BeaconScanningService service;
}
