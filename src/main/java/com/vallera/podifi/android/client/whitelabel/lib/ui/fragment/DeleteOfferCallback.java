/*
 * Handles the SDK's reply to an offer delete request made for a BaseOfferFragment. On success it
 * removes the matching entry from the stored "list.mystuff" list, tells the fragment through
 * onItemRemoved, lowers the global unread count and logs the deletion. The two failure types each
 * show an error toast. Whatever the outcome, progress is hidden and the fragment's issuing flag is
 * cleared so another request can start.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.DeleteOfferMessage;

import java.util.ArrayList;
import java.util.Iterator;

import app.rewards.ObjectHolder;
import timber.log.Timber;

public final class DeleteOfferCallback extends FragmentMessageListener {

    public final BaseOfferFragment owner;

    public DeleteOfferCallback(BaseOfferFragment baseOfferFragment, Fragment fragment) {
        super(fragment);
        this.owner = baseOfferFragment;
    }

    @Override
    public final void handleMessage(Object message) {
        DeleteOfferMessage deleteOfferMessage = (DeleteOfferMessage) message;
        BaseOfferFragment baseOfferFragment = this.owner;
        baseOfferFragment.stopSwipeRefreshing();
        Timber.d("Delete result:" + deleteOfferMessage.getType(), new Object[0]);
        if (deleteOfferMessage.getType() == DeleteOfferMessage.Type.SUCCESS) {
            Displayable displayableWrap = Displayable.wrap(deleteOfferMessage.getOffer());
            UiUtils.showToastResource(2131951814, baseOfferFragment.getContext(), false);
            baseOfferFragment.getAct().supportInvalidateOptionsMenu();
            ObjectHolder objectHolder = baseOfferFragment.getApp().objectHolder;
            // Locking the holder keeps the copy, edit and store of the list as one step for other
            // code that synchronizes on the same holder.
            synchronized (objectHolder) {
                Timber.d("Trying to remove mystuff item: " + displayableWrap);
                // A copy is edited and then stored back; the stored list itself is not changed in
                // place.
                ArrayList arrayList = new ArrayList(objectHolder.getStoredList("list.mystuff"));
                Timber.d("After removing mystuff size:" + arrayList.size());
                Iterator it = arrayList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Displayable displayable = (Displayable) it.next();
                    boolean isSame = displayable.isSameAs(displayableWrap);
                    Timber.d("Comparison: " + displayable + " isSame:" + isSame, new Object[0]);
                    // Only the first match is removed. If the same offer appears twice, the second
                    // entry stays.
                    if (isSame) {
                        it.remove();
                        break;
                    }
                }
                Timber.d("After removing mystuff size:" + arrayList.size(), new Object[0]);
                objectHolder.storeListValue("list.mystuff", arrayList);
            }
            Displayable displayableWrap2 = Displayable.wrap(deleteOfferMessage.getOffer());
            // A fresh wrapper is passed on, separate from the one used for matching.
            baseOfferFragment.onItemRemoved(displayableWrap2);
            // The unread count drops by one only when notifications are allowed, matching the +1
            // in IssueOfferCallback on a successful issue.
            if (baseOfferFragment.getApp().appPreferences.canPostNotifications()) {
                baseOfferFragment.getApp().updateUnreadGlobally(-1);
            }
            baseOfferFragment.getApp().offerCardHelper.logEvent(ResourceEvent.RESOURCE_DELETED,
                    displayableWrap2);
            baseOfferFragment.getAct().getCurrentView()
                    .performHapticFeedback(1);
        } else if (deleteOfferMessage.getType() == DeleteOfferMessage.Type.FAILED_NO_CONNECTION) {
            UiUtils.showToastResource(2131951813, baseOfferFragment.getContext(),
                    true);
        } else if (deleteOfferMessage.getType() == DeleteOfferMessage.Type.FAILED) {
            UiUtils.showToastResource(2131951812, baseOfferFragment.getContext(),
                    true);
        }
        // Reached for every result type, including any type not matched above.
        baseOfferFragment.hideProgress();
        baseOfferFragment.issuing = false;
    }
}
