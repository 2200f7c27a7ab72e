/*
 * A single shared handler that logs a settings DataStore corruption as a warning naming the
 * current process. It then returns a g0.b_2 built with true.
 */
package sessions.config;

import K3.c_2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import app.dispatch.a_2;

public final class SettingsCorruptionHandler extends Lambda implements Function1 {
    public static final SettingsCorruptionHandler INSTANCE = new SettingsCorruptionHandler(1);

    public SettingsCorruptionHandler(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        String processName;
        a_2 exception = (a_2) obj;
        Intrinsics.checkNotNullParameter(exception, "ex");
        StringBuilder builder = new StringBuilder("CorruptionException in settings DataStore in ");
        int sdkInt = Build.VERSION.SDK_INT;
        // Process.myProcessName exists from API 33, and Application.getProcessName from API 28.
        // Below 28, or when getProcessName returns null, c_2.b() is used, and any remaining null
        // becomes an empty string. For example, on API 26 the first test of the ternary is true,
        // so c_2.b() is called.
        if (sdkInt >= 33) {
            processName = android.os.Process.myProcessName();
            Intrinsics.checkNotNullExpressionValue(processName, "myProcessName()");
        } else {
            processName = (sdkInt < 28 || (processName = Application.getProcessName()) == null) ? c_2.b() : processName;
            if (processName == null) {
                processName = "";
            }
        }
        builder.append(processName);
        builder.append('.');
        Log.w("SessionsSettings", builder.toString(), exception);
        return new g0.b_2(true);
    }
}
