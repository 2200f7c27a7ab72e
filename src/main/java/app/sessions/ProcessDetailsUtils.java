/*
 * Lists the running processes that share the app's uid as ProcessDetails. It asks ActivityManager
 * for running processes and treats a missing service or a null result as an empty list. It then
 * keeps only entries whose uid matches the app's and converts each one. A process is flagged as
 * default when its name equals the process name in the application info. The class also holds the
 * DataStore key "session_id".
 */
package app.sessions;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.prefs.flow.PreferencesKey;

import kotlin.collections.CollectionsKt;

import kotlin.collections.EmptyList;


import kotlin.jvm.internal.Intrinsics;

public abstract class ProcessDetailsUtils {
    /**
     * Preferences key under which the session id is stored.
     */
    public static final PreferencesKey SESSION_ID_KEY = new PreferencesKey("session_id");

    /**
     * Returns an empty list, never null, when the activity service is unavailable or reports
     * nothing.
     */
    public static ArrayList getProcessDetails(Context context) {
        int uid = context.getApplicationInfo().uid;
        String processName = context.getApplicationInfo().processName;
        Object systemService = context.getSystemService("activity");
        // The service is cast only when it really is an ActivityManager; anything else is treated
        // as absent.
        ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        // getRunningAppProcesses may return null, which is replaced by an empty list on the next
        // line.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager != null ? activityManager.getRunningAppProcesses() : null;
        List processes = CollectionsKt.toMutableList((Iterable) (runningAppProcesses == null ? EmptyList.INSTANCE : runningAppProcesses));
        // Only processes that belong to this app's uid are reported.
        ArrayList ownProcesses = new ArrayList();
        for (Object process : processes) {
            if (((ActivityManager.RunningAppProcessInfo) process).uid == uid) {
                ownProcesses.add(process);
            }
        }
        // Capacity is sized to the filtered list; 10 is used only when the size cannot be read.
        ArrayList details = new ArrayList(CollectionsKt.collectionSizeOrDefault(ownProcesses, 10));
        Iterator iterator = ownProcesses.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
            String name = runningAppProcessInfo.processName;
            Intrinsics.checkNotNullExpressionValue(name, "runningAppProcessInfo.processName");
            // The default-process flag is true only for the process named in the app's
            // ApplicationInfo, for example the main process and not one with a ":remote" suffix.
            details.add(new ProcessDetails(runningAppProcessInfo.pid, runningAppProcessInfo.importance, name, Intrinsics.areEqual(runningAppProcessInfo.processName, processName)));
        }
        return details;
    }
}
