// Plain stand-in for Google Pay (play-services-wallet, a pay service that is not rebuilt here), under the
// names the app inlined it with. It answers unpaid: isReadyToPay is false and loadPaymentData is cancelled.
package r4;

import android.os.SystemClock;

/** Timing of a resolved call: how long the resolver waits, and when the wallet was set up. */
public final class b_2 {
    public static final long a = 600000L;
    public static final long b = SystemClock.elapsedRealtime();

    private b_2() {
    }
}
