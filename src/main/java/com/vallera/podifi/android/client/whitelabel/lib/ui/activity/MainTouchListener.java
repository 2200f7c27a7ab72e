/*
 * Handles touches in one of two modes chosen by caseIndex. Case 0 forwards the event to the top
 * dialog card's swipe-to-dismiss listener and stops the card's parent from intercepting it. Any
 * other index turns a press followed by a release into a barcode click on a site detail fragment.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteDetailListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SwipeDismissTouchListener;

public final class MainTouchListener implements View.OnTouchListener {
    public final int caseIndex;
    /**
     * This is read only in case 0, where it must be a WhiteLabelMainActivity. Target is a
     * SwipeDismissTouchListener in case 0 and a SiteDetailFragment otherwise.
     */
    public final Object activity;
    public final Object target;

    public MainTouchListener(int caseIndex, Object activity, Object target) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int caseIndex = this.caseIndex;
        Object target = this.target;
        switch (caseIndex) {
            case 0:
                ((WhiteLabelMainActivity) this.activity).getTopDialogCard().getParent().requestDisallowInterceptTouchEvent(true);
                return ((SwipeDismissTouchListener) target).onTouch(v, event);
            default:
                int action = event.getAction();
                // In MotionEvent, action 0 is ACTION_DOWN and 1 is ACTION_UP. Down returns true so
                // that the up event still arrives. Up fires the click. Any other action, such as a
                // move, returns false.
                if (action != 0) {
                    if (action != 1) {
                        return false;
                    }
                    ((SiteDetailFragment) target).getNavigator(SiteDetailListener.class).onSiteDetailBarcodeClicked();
                }
                return true;
        }
    }
}
