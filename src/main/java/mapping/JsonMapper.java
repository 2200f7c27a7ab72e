package mapping;

import android.content.Context;
import android.os.Build;

import com.vallera.podifi.android.lib.resource.core.DeviceResource;

import device.DeviceIds;

/**
 * Fills the consumer's device with this device's details before the consumer is sent.
 */
public final class JsonMapper {
    private JsonMapper() {
    }

    public static void applyDeviceInfo(final DeviceResource device, final Context context) {
        device.setDeviceId(DeviceIds.getDeviceId(context));
        device.setPlatform("android");
        device.setOsVersion(Build.VERSION.RELEASE);
        device.setModel(Build.MANUFACTURER + " " + Build.MODEL);
    }
}
