// Plain stand-in for Google Pay (play-services-wallet, a pay service that is not rebuilt here), under the
// names the app inlined it with. It answers unpaid: isReadyToPay is false and loadPaymentData is cancelled.
package r4;

import com.google.android.gms.common.api.Status;

/** The loadPaymentData call: always cancelled, as nothing can be paid here. */
public final class l_2 {
    public final m_2 request;

    public l_2(m_2 request) {
        this.request = request;
    }

    public Object run() {
        return new Status(16, "Payments are not available");
    }
}
