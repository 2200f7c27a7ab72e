// Plain stand-in for Google Pay (play-services-wallet, a pay service that is not rebuilt here), under the
// names the app inlined it with. It answers unpaid: isReadyToPay is false and loadPaymentData is cancelled.
package r4;

import android.app.Activity;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Intent;

/**
 * Headless fragment that turns a resolved call into an activity result for its request code:
 * RESULT_OK with the payment data, RESULT_CANCELED when the call was cancelled, 1 with the status
 * otherwise.
 */
public final class z_2 extends Fragment {
    public final int kind;
    private int requestCode;

    public z_2(int kind) {
        this.kind = kind;
    }

    public z_2() {
        this(0);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCode = getArguments().getInt("requestCode");
    }

    @Override
    public void onResume() {
        super.onResume();
        y_2 resolver = y_2.p.get(getArguments().getInt("resolveCallId"));
        if (resolver == null) {
            remove();
        } else {
            resolver.fragment = this;
            if (resolver.task != null) {
                deliver(resolver);
            }
        }
    }

    public void deliver(y_2 resolver) {
        Activity activity = getActivity();
        y_2.p.remove(resolver.d);
        y_2.n.removeCallbacks(resolver);
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        int resultCode;
        if (resolver.task.status == null) {
            resultCode = Activity.RESULT_OK;
            k_2 paymentData = new k_2();
            paymentData.r = String.valueOf(resolver.task.result);
            android.os.Parcel parcel = android.os.Parcel.obtain();
            paymentData.writeToParcel(parcel, 0);
            data.putExtra("com.google.android.gms.wallet.PaymentData", parcel.marshall());
            parcel.recycle();
        } else if (resolver.task.status.getStatusCode() == 16) {
            resultCode = Activity.RESULT_CANCELED;
        } else {
            resultCode = 1;
            data.putExtra("com.google.android.gms.common.api.AutoResolveHelper.status", resolver.task.status);
        }
        try {
            PendingIntent result = activity.createPendingResult(requestCode, data, PendingIntent.FLAG_ONE_SHOT);
            if (result != null) {
                result.send(resultCode);
            } else {
                // a host without an activity manager gives no pending result: the result goes to the
                // activity's onActivityResult directly, as the system would hand it on
                handToActivity(activity, resultCode, data);
            }
        } catch (PendingIntent.CanceledException e) {
            // the activity is gone: nobody waits for the result
        }
        remove();
    }

    private void handToActivity(final Activity activity, final int resultCode, final Intent data) {
        y_2.n.post(() -> {
            try {
                java.lang.reflect.Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("The activity's result could not be handed on", e);
            }
        });
    }

    private void remove() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
