// Plain stand-in for Google Pay (play-services-wallet, a pay service that is not rebuilt here), under the
// names the app inlined it with. It answers unpaid: isReadyToPay is false and loadPaymentData is cancelled.
package r4;

/** loadPaymentData request: the page's JSON. */
public final class m_2 {
    public boolean x;
    public String y;
}
