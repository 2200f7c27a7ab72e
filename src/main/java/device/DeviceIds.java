package device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id for this installation, made once and kept in the app's preferences.
 */
public final class DeviceIds {
    private DeviceIds() {
    }

    public static synchronized String getDeviceId(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("podifi.device", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
