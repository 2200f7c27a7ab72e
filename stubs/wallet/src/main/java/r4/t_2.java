// Plain stand-in for Google Pay (play-services-wallet, a pay service that is not rebuilt here), under the
// names the app inlined it with. It answers unpaid: isReadyToPay is false and loadPaymentData is cancelled.
package r4;

/** Wallet options. */
public final class t_2 {
    public final int environment;

    public t_2(s_2 builder) {
        this.environment = builder.a;
    }
}
