package app.intent;

import android.os.Build;

public abstract class PendingIntentFlags {
    // PendingIntent.FLAG_IMMUTABLE on API 23 and above, otherwise no flag.
    public static final int immutableFlag;

    static {
        // Zero below API 23 means OR-ing this into other flags changes nothing there.
        immutableFlag = Build.VERSION.SDK_INT >= 23 ? 67108864 : 0;
    }
}
