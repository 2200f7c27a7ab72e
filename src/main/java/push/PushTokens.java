package push;

import com.vallera.podifi.android.lib.resource.core.DeviceResource;

/**
 * The SDK's version and the device's push token, written into the consumer's device before it is
 * sent to the platform.
 */
public final class PushTokens {
    private static final String SDK_VERSION = "3.0.0";

    /** The push channel's token for this device, once the push service has one. */
    public static volatile String pushToken;

    private PushTokens() {
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static void update(final DeviceResource device) {
        if (pushToken != null) {
            device.setPushToken(pushToken);
        }
    }
}
