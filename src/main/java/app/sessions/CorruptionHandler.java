/*
 * Handles a CorruptionException raised by the sessions DataStore. It logs a warning naming the
 * current process and returns a new PreferencesMap built with true as its result. The process name
 * comes from the newest API the device supports, with an empty string as the final fallback.
 */
package app.sessions;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import app.dispatch.CorruptionException;

import app.prefs.flow.PreferencesMap;

import app.process.ProcessNames;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class CorruptionHandler extends Lambda implements Function1 {
    /**
     * Shared instance; the arity of 1 matches invoke's single argument.
     */
    public static final CorruptionHandler INSTANCE = new CorruptionHandler(1);

    @Override
    public final Object invoke(Object obj) {
        String processName;
        CorruptionException exception = (CorruptionException) obj;
        Intrinsics.checkNotNullParameter(exception, "ex");
        StringBuilder sb = new StringBuilder("CorruptionException in sessions DataStore in ");
        // API 33+ uses Process.myProcessName. API 28–32 uses Application.getProcessName. Older
        // devices, or a null from that call, fall back to ProcessNames. If every source is null
        // the text ends "in ." with an empty name.
        if (Build.VERSION.SDK_INT >= 33) {
            processName = android.os.Process.myProcessName();
            Intrinsics.checkNotNullExpressionValue(processName, "myProcessName()");
        } else {
            processName = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
            if (processName == null && (processName = ProcessNames.currentProcessName()) == null) {
                processName = "";
            }
        }
        Log.w("FirebaseSessionsRepo", sb.append(processName).append('.').toString(), exception);
        return new PreferencesMap(true);
    }

    public CorruptionHandler(int arity) {
        super(arity);
    }
}
