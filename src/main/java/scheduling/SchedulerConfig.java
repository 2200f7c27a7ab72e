/*
 * Holds a clock and a table of delay settings per priority, and computes how long to wait before a
 * job's next attempt. The wait grows by powers of three per attempt, is raised to reach a minimum
 * timestamp, and is capped by a per-priority maximum.
 */
package scheduling;

import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.WallTimeClock;
import com.google.android.datatransport.Priority;

import java.util.Map;

public final class SchedulerConfig {
    public final Clock clock;
    public final Map values;

    public SchedulerConfig(Clock clock, Map values) {
        if (clock == null) {
            throw new NullPointerException("Null clock");
        }
        this.clock = clock;
        if (values == null) {
            throw new NullPointerException("Null values");
        }
        this.values = values;
    }

    /**
     * The clock must be a WallTimeClock, and values must map this priority to PriorityDelays.
     * Example: baseDelay 30000 and attemptNumber 2 give attempt 1 and scale max(1, log 10000 / log
     * 30000 ≈ 0.89) = 1, so 3 × 30000 = 90000. That result is then raised to the time left until
     * minTimestamp and capped at maxDelay.
     */
    public final long computeDelay(Priority priority, long minTimestamp, int attemptNumber) {
        long remaining = minTimestamp - ((WallTimeClock) this.clock).getTime();
        PriorityDelays delays = (PriorityDelays) this.values.get(priority);
        long baseDelay = delays.baseDelay;
        int attempt = attemptNumber - 1;
        long factor = baseDelay > 1 ? baseDelay : 2L;
        double logRatio = Math.log(10000.0d) / Math.log(factor * attempt);
        double baseDelayValue = baseDelay;
        double scale = Math.max(1.0d, logRatio);
        return Math.min(Math.max((long) (Math.pow(3.0d, attempt) * baseDelayValue * scale), remaining), delays.maxDelay);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SchedulerConfig) {
            SchedulerConfig schedulerConfig = (SchedulerConfig) obj;
            return this.clock.equals(schedulerConfig.clock) && this.values.equals(schedulerConfig.values);
        }
        return false;
    }

    /**
     * Combines both fields with the multiplier 1000003, so objects equal under equals share a
     * hash.
     */
    public int hashCode() {
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    public String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
