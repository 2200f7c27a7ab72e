package r7;

import android.util.Log;
import timber.log.Timber;

/**
 * The tree planted when the app is not in debug mode: only warnings and errors reach the system log.
 */
public final class ReleaseTree extends Timber.Tree {

    private static final String TAG = "WhiteLabel";

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return priority >= Log.WARN;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Log.println(priority, tag != null ? tag : TAG, message);
    }
}
