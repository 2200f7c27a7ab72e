package s0;

import android.content.Context;

import androidx.multidex.MultiDex;

import java.io.File;

/**
 * The start of androidx.multidex.MultiDex as the application calls it: whether the VM loads every
 * dex file itself, and the installation, which is handed on to MultiDex.
 */
public final class a_2 {

    /** Whether the VM loads secondary dex files itself (ART, Android 5.0 and later). */
    public static final boolean b = android.os.Build.VERSION.SDK_INT >= 21;

    public static void b(Context context, File sourceApk, File dataDir) {
        MultiDex.install(context);
    }
}
