// Plain stand-in for Google Pay (play-services-wallet, a pay service that is not rebuilt here), under the
// names the app inlined it with. It answers unpaid: isReadyToPay is false and loadPaymentData is cancelled.
package r4;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Resolver of one loadPaymentData call: keeps the task's outcome until its headless fragment
 * (z_2) hands it to the activity as an activity result; dropped after a time out.
 */
public final class y_2 implements Runnable, n4.u_2.Listener {
    public static final Handler n = new Handler(Looper.getMainLooper());
    public static final SparseArray<y_2> p = new SparseArray<>();
    public static final AtomicInteger q = new AtomicInteger();

    public int d;
    public n4.u_2 task;
    public z_2 fragment;

    @Override
    public void onComplete(n4.u_2 finished) {
        task = finished;
        if (fragment != null) {
            fragment.deliver(this);
        }
    }

    @Override
    public void run() {
        p.remove(d);
    }
}
