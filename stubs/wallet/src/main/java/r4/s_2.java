// Plain stand-in for Google Pay (play-services-wallet, a pay service that is not rebuilt here), under the
// names the app inlined it with. It answers unpaid: isReadyToPay is false and loadPaymentData is cancelled.
package r4;

/** Wallet options builder: the environment (1 production, 3 test). */
public final class s_2 {
    public int a;
}
