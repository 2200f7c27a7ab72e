/*
 * Logs SDK callbacks, with mode deciding how the incoming object is read. Mode 0 treats it as a
 * dwell-time message and logs its type; any other mode treats it as a consumer update and logs an
 * error only when its type is FAILED. An object of the wrong type for the mode throws
 * ClassCastException at the cast.
 */
package app.beacon;

import com.vallera.podifi.android.client.whitelabel.lib.bt.BeaconScanningService;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.DwellTimeMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;

import logging.AppLogger;

public final class PodifiMessageListener implements MessageListener {
    public final int mode;

    public PodifiMessageListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onMessage(Object m) {
        Object[] empty_t;
        char[] digits_per_octet;
        if (this.mode == 0) {
            DwellTimeMessage msg = (DwellTimeMessage) m;
            digits_per_octet = BeaconScanningService.HEX_CHARS;
            empty_t = new Object[1];
            empty_t[0] = msg.getType();
            AppLogger.logger.debug("Dwell time reported: %s", empty_t);
        } else {
            UpdateConsumerMessage msg = (UpdateConsumerMessage) m;
            text.ServiceHolder holder = UiUtils.snackQueue;
            if (msg.getType() == UpdateConsumerMessage.Type.FAILED) {
                empty_t = new Object[0];
                AppLogger.logger.error("Failed to update the consumer after showing app rating popup", empty_t);
            }
        }
    }
}
