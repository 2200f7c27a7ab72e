/*
 * Handles the SDK's reply to an offer issue request from BaseOfferFragment.issue. It first ends
 * the request's UI state: the refresh spinner, the progress indicator and the issuing flag. That
 * happens before the switch, so they are cleared for every result. Each failure type then gets its
 * own error toast. On success, the offer is added to the stored my-stuff list, the fragment is
 * told through onItemAdded, the unread count goes up and the save is logged.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.IssueOfferMessage;
import timber.log.Timber;

public final class IssueOfferCallback extends FragmentMessageListener {

    public final BaseOfferFragment owner;

    public IssueOfferCallback(BaseOfferFragment baseOfferFragment, Fragment fragment) {
        super(fragment);
        this.owner = baseOfferFragment;
    }

    @Override
    public final void handleMessage(Object message) {
        IssueOfferMessage issueOfferMessage = (IssueOfferMessage) message;
        Timber.d("Issue result:" + issueOfferMessage.getType(), new Object[0]);
        BaseOfferFragment baseOfferFragment = this.owner;
        baseOfferFragment.stopSwipeRefreshing();
        baseOfferFragment.hideProgress();
        // Cleared before the switch so that even an unmatched type leaves issue() free to run
        // again.
        baseOfferFragment.issuing = false;
        switch (issueOfferMessage.getType()) {
            case FAILED:
                // Each failure type has its own string resource, and the message itself is passed
                // along to the toast.
                UiUtils.showErrorToast(2131951815, issueOfferMessage, baseOfferFragment.getContext(),
                        true);
                return;
            case FAILED_ALREADY_ISSUED:
                UiUtils.showErrorToast(2131951816, issueOfferMessage, baseOfferFragment.getContext(),
                        true);
                return;
            case FAILED_NO_CONNECTION:
                UiUtils.showErrorToast(2131951818, issueOfferMessage, baseOfferFragment.getContext(),
                        true);
                return;
            case FAILED_NOT_FOUND:
                UiUtils.showErrorToast(2131951817, issueOfferMessage, baseOfferFragment.getContext(),
                        true);
                return;
            case FAILED_UNAUTHORIZED:
                UiUtils.showErrorToast(2131951819, issueOfferMessage, baseOfferFragment.getContext(),
                        true);
                return;
            case SUCCESS:
                UiUtils.showToastResource(2131951820, baseOfferFragment.getContext(), false);
                // The stored list is updated before onItemAdded runs.
                baseOfferFragment.getApp().objectHolder.addMyStuffItem(Displayable.wrap(issueOfferMessage.getOffer()));
                baseOfferFragment.getAct().supportInvalidateOptionsMenu();
                Displayable displayableWrap = Displayable.wrap(issueOfferMessage.getOffer());
                baseOfferFragment.onItemAdded(displayableWrap);
                // The count rises by one only when notifications are allowed, matching the -1 in
                // DeleteOfferCallback.
                if (baseOfferFragment.getApp().appPreferences.canPostNotifications()) {
                    baseOfferFragment.getApp().updateUnreadGlobally(1);
                }
                baseOfferFragment.getAct().getCurrentView()
                        .performHapticFeedback(1);
                baseOfferFragment.getApp().offerCardHelper.logEvent(ResourceEvent.RESOURCE_SAVED,
                        displayableWrap);
                return;
            // Any other message type gets nothing beyond the reset above.
            default:
        }
    }
}
