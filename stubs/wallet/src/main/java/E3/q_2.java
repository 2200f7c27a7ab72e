// Plain stand-in for Google Pay (play-services-wallet, a pay service that is not rebuilt here), under the
// names the app inlined it with. It answers unpaid: isReadyToPay is false and loadPaymentData is cancelled.
package E3;

import com.google.android.gms.common.Feature;

/** Builder of a wallet call: its method key, the call itself and the features it needs. */
public final class q_2 {
    public int b;
    public boolean c;
    public Object d;
    public Feature[] e;

    public q_2 a() {
        return this;
    }
}
