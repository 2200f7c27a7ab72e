package androidx.fragment.app;

import app.listeners.UpdateCallback;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SwipingModelUpdater;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.sdk.model.Offer;

import flow.SearchResults;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The app's wallet model for the swiping detail screen: the items
 * of "list.mystuff", refilled in place by UpdateCallback kind 11 whenever My Stuff changes. application is the
 * application, items the items and viewRef the weakly held view (an empty reference while none is set).
 */
public final class WalletSwipeModel implements SearchResults {
    public final Object application;
    public final Object items;
    public Object viewRef = new WeakReference(null);
    public final String key;

    public WalletSwipeModel(WhiteLabelApplication application, String key) {
        this.application = application;
        this.key = key;
        this.items = new ArrayList(application.objectHolder.getStoredList("list.mystuff"));
        application.objectHolder.addListener(new UpdateCallback(this, 11));
    }

    @Override
    public final ArrayList copyItems() {
        return new ArrayList((List) this.items);
    }

    /**
     * A wallet can hold the same offer more than once, so an offer also needs its transaction id to
     * match. -1 when no item matches.
     */
    @Override
    public final int indexOfItem(String key, String transactionId) {
        List items = (List) this.items;
        for (int i = 0; i < items.size(); i++) {
            Displayable displayable = (Displayable) items.get(i);
            if (displayable.getKey() == null || !displayable.getKey().equals(key)) {
                continue;
            }
            if (!displayable.isOffer() || transactionId == null || Objects.equals(transactionId, ((Offer) displayable.item).getTransactionId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void setView(SwipingModelUpdater updater) {
        this.viewRef = new WeakReference(updater);
    }

    @Override
    public final void clearView() {
        // An empty reference rather than null, as UpdateCallback reads it without a check.
        this.viewRef = new WeakReference(null);
    }

    /** Positions past the end give null; the wallet is never paged. */
    @Override
    public final Displayable getItem(int position) {
        List items = (List) this.items;
        return position < items.size() ? (Displayable) items.get(position) : null;
    }
}
