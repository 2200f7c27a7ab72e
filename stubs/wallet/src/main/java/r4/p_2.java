// Plain stand-in for Google Pay (play-services-wallet, a pay service that is not rebuilt here), under the
// names the app inlined it with. It answers unpaid: isReadyToPay is false and loadPaymentData is cancelled.
package r4;

import android.content.Context;

/** Payments client: runs a call at once and hands back its finished task. */
public final class p_2 {
    public final Context context;
    public final t_2 options;

    public p_2(Context context, Object api, t_2 options, Object settings) {
        this.context = context;
        this.options = options;
    }

    public n4.u_2 c(int method, E3.q_2 call) {
        if (call.d instanceof f_2) {
            return n4.u_2.forResult(((f_2) call.d).run());
        }
        if (call.d instanceof l_2) {
            return n4.u_2.forStatus((com.google.android.gms.common.api.Status) ((l_2) call.d).run());
        }
        throw new IllegalArgumentException("Unknown wallet call " + method);
    }
}
