package app.sessions;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import app.util.Preconditions;

import app.dispatch.CorruptionException;

import app.prefs.flow.PreferencesMap;

import app.process.ProcessNames;

import app.functions.UnaryFunction;

import app.runtime.LambdaBase;

/**
 * Called with the corruption exception; logs it and returns a new preferences map to use in place
 * of the corrupted data.
 */
public final class CorruptionHandler extends LambdaBase implements UnaryFunction {
    public static final CorruptionHandler INSTANCE = new CorruptionHandler(1);

    @Override
    public final Object invoke(Object obj) {
        String processName;
        CorruptionException exception = (CorruptionException) obj;
        Preconditions.checkNotNullParameter(exception, "ex");
        StringBuilder sb = new StringBuilder("CorruptionException in sessions DataStore in ");
        // The process name source depends on API level: 33 and up ask the process, 28 and up the
        // application, and older levels use the process name helper.
        if (Build.VERSION.SDK_INT >= 33) {
            processName = android.os.Process.myProcessName();
            Preconditions.checkNotNullExpressionValue(processName, "myProcessName()");
        } else {
            processName = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
            if (processName == null && (processName = ProcessNames.currentProcessName()) == null) {
                // Empty when no source knows the name, so the log line can still be built.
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
