/*
 * Base for fragments that let the user save an offer or loyalty scheme and later remove it.
 * issue() is the entry point: it logs the save, refuses to start while the issuing flag is set,
 * checks that a consumer is logged in, then shows progress and hands the item to the SDK with one
 * of the callbacks built in onCreate. The offer callbacks report back through onItemAdded and
 * onItemRemoved and clear issuing when they finish. onCreate must run before issue(), because the
 * callback fields stay null until then.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;

import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import timber.log.Timber;

public abstract class BaseOfferFragment extends BaseFragment {

    public IssueOfferCallback issueOfferCallback;
    public OptInResultCallback2 issueLoyaltyCallback;
    public DeleteOfferCallback deleteOfferCallback;
    /**
     * True while an issue request is in flight. A failed login check, onResume or a result
     * callback clears it.
     */
    public boolean issuing;

    public abstract void onItemRemoved(Displayable displayable);

    public abstract void onItemAdded(Displayable displayable);

    public void onIssueStarted(Displayable displayable) {}

    public void onItemChanged(Displayable displayable) {}

    public void showNotLoggedIn(Displayable displayable) {
        getAct().navigator.showNotLoggedInDialog();
    }

    public final void issue(Displayable displayable) {
        Timber.d("Executing issue for item: %s", displayable);
        // The save event is logged before the in-flight check, so a tap that is ignored because
        // issuing is true still gets logged.
        getApp().offerCardHelper.logEvent(ResourceEvent.RESOURCE_SAVE, displayable);
        if (this.issuing) {
            return;
        }
        this.issuing = true;
        if (displayable != null) {
            boolean isOffer = displayable.isOffer();
            Object item = displayable.item;
            if (isOffer) {
                Offer offer = (Offer) item;
                onIssueStarted(Displayable.wrap(offer));
                // With no consumer the user is not logged in and no SDK call is made. The flag is
                // cleared here because no callback will run to clear it.
                if (getApp().sdk.getConsumer() == null) {
                    this.issuing = false;
                    showNotLoggedIn(Displayable.wrap(offer));
                    return;
                } else {
                    showProgress();
                    getSdk().issueOffer(this.issueOfferCallback, offer);
                    return;
                }
            }
            // A loyalty scheme is only issued when it is not already saved. A saved scheme, or any
            // other kind of item, falls through to clear issuing below.
            if (displayable.isLoyaltyScheme() && !displayable.isSaved()) {
                LoyaltyScheme loyaltyScheme = (LoyaltyScheme) item;
                onIssueStarted(Displayable.wrap(loyaltyScheme));
                if (getApp().sdk.getConsumer() == null) {
                    this.issuing = false;
                    showNotLoggedIn(Displayable.wrap(loyaltyScheme));
                    return;
                } else if (displayable.isSaved()) {
                    return;
                } else {
                    showProgress();
                    getSdk().issueLoyaltyScheme(this.issueLoyaltyCallback, loyaltyScheme);
                    return;
                }
            }
            this.issuing = false;
            return;
        }
        this.issuing = false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.issuing = false;
        // Each callback gets this fragment twice: once as the owner it reports to, once as the
        // Fragment its listener base is tied to.
        this.issueLoyaltyCallback = new OptInResultCallback2(this, this);
        this.issueOfferCallback = new IssueOfferCallback(this, this);
        this.deleteOfferCallback = new DeleteOfferCallback(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting on resume means a request that never answered cannot keep issue() blocked once
        // the fragment is back.
        this.issuing = false;
    }
}
