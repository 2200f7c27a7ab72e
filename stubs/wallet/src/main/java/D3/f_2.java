// Plain stand-in for Google Pay (play-services-wallet, a pay service that is not rebuilt here), under the
// names the app inlined it with. It answers unpaid: isReadyToPay is false and loadPaymentData is cancelled.
package D3;

/** Default settings of a wallet client. */
public final class f_2 {
    public static final f_2 c = new f_2();
}
