/*
 * Handles the SDK result of opting into a loyalty scheme for a BaseOfferFragment. Each result
 * first clears the fragment's progress and issuing flag, then branches on the message type.
 * Failures show an error toast that includes the message. Success adds the scheme to the user's
 * saved items, refreshes the options menu, notifies the fragment, may raise the unread count,
 * gives haptic feedback and logs a saved event.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.IssueLoyaltySchemeMessage;
import logging.AppLogger;

public final class OptInResultCallback2 extends FragmentMessageListener {
    public final BaseOfferFragment fragment9;

    public OptInResultCallback2(final BaseOfferFragment baseOfferFragment, final Fragment fragment) {
        super(fragment);
        this.fragment9 = baseOfferFragment;
    }

    @Override
    public final void handleMessage(final Object o) {
        // The listener is only meant for IssueLoyaltySchemeMessage results; any other object makes
        // this cast throw ClassCastException.
        final IssueLoyaltySchemeMessage issueLoyaltySchemeMessage = (IssueLoyaltySchemeMessage)o;
        AppLogger.log.debug("Opt in result:" + issueLoyaltySchemeMessage.getType(), new Object[0]);
        BaseOfferFragment baseOfferFragment = this.fragment9;
        baseOfferFragment.hideProgress();
        // Cleared before the switch so that every result type, including unhandled ones, ends the
        // pending issue.
        baseOfferFragment.issuing = false;
        switch (issueLoyaltySchemeMessage.getType()) {
            case FAILED: {
                UiUtils.showErrorToast(2131951815, issueLoyaltySchemeMessage, baseOfferFragment.getContext(), true);
                break;
            }
            case FAILED_ALREADY_EXISTS: {
                UiUtils.showErrorToast(2131951816, issueLoyaltySchemeMessage, baseOfferFragment.getContext(), true);
                break;
            }
            case FAILED_NO_CONNECTION: {
                UiUtils.showErrorToast(2131951818, issueLoyaltySchemeMessage, baseOfferFragment.getContext(), true);
                break;
            }
            case SUCCESS: {
                UiUtils.showToastResource(2131951820, baseOfferFragment.getContext(), false);
                // The scheme is wrapped twice; the copy stored in objectHolder and the one passed
                // to onItemAdded and the event log are separate Displayable objects.
                baseOfferFragment.getApp().objectHolder.addMyStuffItem(Displayable.wrap(issueLoyaltySchemeMessage.getLoyaltyScheme()));
                // Invalidating the menu lets it be rebuilt to reflect the newly saved item.
                baseOfferFragment.getAct().supportInvalidateOptionsMenu();
                final Displayable wrap = Displayable.wrap(issueLoyaltySchemeMessage.getLoyaltyScheme());
                baseOfferFragment.onItemAdded(wrap);
                // Unread count rises by one only when notifications may be posted.
                if (baseOfferFragment.getApp().appPreferences.canPostNotifications()) {
                    baseOfferFragment.getApp().updateUnreadGlobally(1);
                }
                // Needs a current view from the activity; a null view would throw here, after the
                // item has been saved.
                baseOfferFragment.getAct().getCurrentView().performHapticFeedback(1);
                baseOfferFragment.getApp().offerCardHelper.logEvent(ResourceEvent.RESOURCE_SAVED, wrap);
                break;
            }
            // Result types not listed get no toast and no state change beyond the reset above.
            default: {
                break;
            }
        }
    }
}
