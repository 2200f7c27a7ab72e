/*
 * Handles a click on a card's action button by either deleting the item or handing it to the
 * fragment, depending on the type given at construction. For a delete, it logs the deletion event
 * for the item. Then, only for an offer that is not a reward offer and only while the fragment is
 * not already issuing, it shows progress, sets the fragment's issuing flag and notifies the
 * fragment of the change. Last, it asks the SDK to delete the offer, with the fragment's
 * deleteOfferCallback as the listener.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseOfferFragment;
import com.vallera.podifi.android.sdk.model.Offer;

import java.lang.ref.WeakReference;

import logging.AppLogger;

public final class CardActionClickListener implements View.OnClickListener {

    // 0 deletes the saved item, any other value runs the fragment's card action
    public final int type;
    public final Displayable item;
    /**
     * The fragment is held weakly, so a listener still attached to a view does not keep the
     * fragment in memory.
     */
    public final WeakReference<BaseOfferFragment> viewRef;

    public CardActionClickListener(BaseOfferFragment offerFragment, Displayable item, int type) {
        this.type = type;
        this.item = item;
        this.viewRef = new WeakReference<>(offerFragment);
    }

    @Override
    public void onClick(View view) {
        BaseOfferFragment back = viewRef.get();

        switch (type) {
            case 0:
                if (item != null) {
                    AppLogger.logger.debug("Executing delete for item: %s", item);
                    back.getApp().offerCardHelper.logEvent(ResourceEvent.RESOURCE_DELETED, item);
                    // The issuing flag is set before the SDK call, so a second tap while a delete
                    // is pending does nothing.
                    if (!back.issuing && item.isOffer()) {
                        // The cast is valid because isOffer was checked just above.
                        Offer offer = (Offer) item.item;
                        if (!offer.isRewardOffer()) {
                            back.showProgress();
                            back.issuing = true;
                            back.onItemChanged(item);
                            back.getSdk().deleteOffer(back.deleteOfferCallback, offer);
                        }
                    }
                }
                break;
            // Every other value, such as the 1 that CardViewBinder passes for unsaved items, sends
            // the item to the fragment's issue method.
            default:
                if (item != null) {
                    back.issue(item);
                }
                break;
        }
    }
}
