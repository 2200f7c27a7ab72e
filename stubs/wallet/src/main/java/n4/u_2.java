// Plain stand-in for Google Pay (play-services-wallet, a pay service that is not rebuilt here), under the
// names the app inlined it with. It answers unpaid: isReadyToPay is false and loadPaymentData is cancelled.
package n4;

import com.google.android.gms.common.api.Status;

/** A finished wallet task: a result, or the status it failed with. Listeners hear of it at once. */
public final class u_2 {

    public interface Listener {
        void onComplete(u_2 task);
    }

    public Object result;
    public Status status;

    public static u_2 forResult(Object result) {
        u_2 task = new u_2();
        task.result = result;
        return task;
    }

    public static u_2 forStatus(Status status) {
        u_2 task = new u_2();
        task.status = status;
        return task;
    }

    public boolean isSuccessful() {
        return status == null;
    }

    public u_2 m(Listener listener) {
        listener.onComplete(this);
        return this;
    }
}
