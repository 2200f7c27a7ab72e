/*
 * Click listener for one stamp. It holds weak references to the stamp and to the LoyaltyStampView,
 * so it does not keep them alive. If either has been collected, or the view's action handler is
 * gone, a click only logs. Otherwise it calls onTierRewardCollect with the stamp and the adapter's
 * resizeWidth, which layoutGrid sets to the scheme's current points.
 */
package app.loyalty;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import java.lang.ref.WeakReference;
import timber.log.Timber;

public final class StampClickListener implements View.OnClickListener {
    public final WeakReference clusterRef;
    public final WeakReference stampViewRef;
    public final LoyaltyStampAdapter owner;

    public StampClickListener(LoyaltyStampAdapter loyaltystampadapter, LoyaltyStamp simpstampcluster, LoyaltyStampView stampview) {
        Intrinsics.checkNotNullParameter(stampview, "simpleStampView");
        owner = loyaltystampadapter;
        clusterRef = new WeakReference(simpstampcluster);
        stampViewRef = new WeakReference(stampview);
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        Timber.Forest debuglogger = Timber.Forest;
        debuglogger.d("onClick!");
        LoyaltyStamp simpstampcluster = (LoyaltyStamp)clusterRef.get();
        if (simpstampcluster != null) {
            LoyaltyStampView simplestampview = (LoyaltyStampView)stampViewRef.get();
            if (simplestampview != null) {
                debuglogger.d("Handling simple stamp view on click now...");
                // Read at click time, so it reflects the latest layoutGrid run.
                int i = owner.resizeWidth;
                StampActionHandler simpstampactionhandler = simplestampview.actionHandlerRef != null ? (StampActionHandler)simplestampview.actionHandlerRef.get() : null;
                if (simpstampactionhandler != null) {
                    debuglogger.d("Calling action handler for tier reward collection...");
                    simpstampactionhandler.onTierRewardCollect(simpstampcluster, i);
                }
            }
        }
    }
}
