/*
 * Immutable holder for a duration given in milliseconds.
 */
package app.beacon;

public final class TimeSpan {
    public final long millis;

    public TimeSpan(long milliseconds) {
        this.millis = milliseconds;
    }
}
