// Plain stand-in for Google Pay (play-services-wallet, a pay service that is not rebuilt here), under the
// names the app inlined it with. It answers unpaid: isReadyToPay is false and loadPaymentData is cancelled.
package r4;

/** The isReadyToPay call: never ready, as nothing can be paid here. */
public final class f_2 {
    public final g_2 request;

    public f_2(g_2 request) {
        this.request = request;
    }

    public Object run() {
        return Boolean.FALSE;
    }
}
