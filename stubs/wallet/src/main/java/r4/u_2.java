// Plain stand-in for Google Pay (play-services-wallet, a pay service that is not rebuilt here), under the
// names the app inlined it with. It answers unpaid: isReadyToPay is false and loadPaymentData is cancelled.
package r4;

import com.google.android.gms.common.Feature;

/** The payments API key and the wallet feature that loadPaymentData asks for. */
public final class u_2 {
    public static final Object a = new Object();
    public static final Feature b = new Feature("wallet", 1L);

    private u_2() {
    }
}
