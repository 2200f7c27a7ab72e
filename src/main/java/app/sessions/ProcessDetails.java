/*
 * An immutable value describing one running process: its name, pid, importance and whether it is
 * the app's default process. Two instances are equal only when all four fields match. hashCode
 * folds the same four fields in that order, so equal instances hash alike.
 */
package app.sessions;

import kotlin.jvm.internal.Intrinsics;

public final class ProcessDetails {
    public final String processName;
    public final int pid;
    public final int importance;
    public final boolean isDefaultProcess;

    public ProcessDetails(int pid, int importance, String processName, boolean isDefaultProcess) {
        this.processName = processName;
        this.pid = pid;
        this.importance = importance;
        this.isDefaultProcess = isDefaultProcess;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProcessDetails)) {
            return false;
        }
        ProcessDetails processDetails = (ProcessDetails) other;
        // areEqual tolerates a null processName here, but hashCode does not.
        return Intrinsics.areEqual(this.processName, processDetails.processName) && this.pid == processDetails.pid && this.importance == processDetails.importance && this.isDefaultProcess == processDetails.isDefaultProcess;
    }

    public int hashCode() {
        // Needs a non-null processName or it throws NullPointerException. Boolean maps to 1 or 0,
        // each step multiplying by 31.
        return ((this.processName.hashCode() * 31 + this.pid) * 31 + this.importance) * 31 + (this.isDefaultProcess ? 1 : 0);
    }

    public String toString() {
        return "ProcessDetails(processName=" + this.processName + ", pid=" + this.pid + ", importance=" + this.importance + ", isDefaultProcess=" + this.isDefaultProcess + ')';
    }
}
