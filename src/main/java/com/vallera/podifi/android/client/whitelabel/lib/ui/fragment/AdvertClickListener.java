/*
 * Handles clicks on an advert's two buttons. Case 0 logs ADVERT_CLICKED, pops the advert off the
 * back stack and opens its resource. Any other index logs ADVERT_SKIP and forwards to home. The
 * activity is taken from the application's weak reference each time, so a navigation step is
 * skipped once that reference is empty.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent;

import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;

import flow.MainNavigator;
import flow.MainNavigationController;

public final class AdvertClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final AdvertFragment fragment;
    /**
     * This may be null. The logged title is then null, and case 0 still passes null to
     * openResource.
     */
    public final MabResource resource;

    public AdvertClickListener(AdvertFragment fragment, MabResource resource, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
        this.resource = resource;
    }

    @Override
    public final void onClick(View view) {
        int caseIndex = this.caseIndex;
        MabResource resource = this.resource;
        BaseFragment fragment = this.fragment;
        switch (caseIndex) {
            case 0:
                {
                    int mode = AdvertFragment.NO_VALUE;
                    // The event parameter is the resource's screen title, or null when there is no
                    // resource.
                    fragment.getApp().offerCardHelper.logEventWithParams(ResourceEvent.ADVERT_CLICKED,
                            resource != null ? resource.getScreenTitle() : null);
                    // If the weak reference returns null, the pop is skipped, but the resource may
                    // still open if the second lookup succeeds.
                    FragmentActivity fragmentActivity = (WhiteLabelMainActivity) fragment.getApp().getActivityRef().get();
                    if (fragmentActivity != null) {
                        FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
                        if (supportFragmentManager != null) {
                            // The advert's back stack entry is popped before the resource opens,
                            // so back from that screen returns Home.
                            supportFragmentManager.popBackStack();
                        }
                    }
                    // The activity is looked up again after the pop. openResource runs only when
                    // both the activity and its navigator are present.
                    WhiteLabelMainActivity activity = (WhiteLabelMainActivity) fragment.getApp().getActivityRef().get();
                    if (activity != null) {
                        MainNavigationController navigator = activity.navigator;
                        if (navigator != null) {
                            navigator.openResource(resource);
                        }
                    }
                    return;
                }
            default:
                {
                    int mode = AdvertFragment.NO_VALUE;
                    // Skipping logs the same title parameter as a click, but under ADVERT_SKIP.
                    fragment.getApp().offerCardHelper.logEventWithParams(ResourceEvent.ADVERT_SKIP,
                            resource != null ? resource.getScreenTitle() : null);
                    WhiteLabelMainActivity activity = (WhiteLabelMainActivity) fragment.getApp().getActivityRef().get();
                    if (activity != null) {
                        MainNavigator navigator = activity.navigator;
                        if (navigator != null) {
                            // No back stack entry is popped on skip; the change of screen is left
                            // to this navigator call.
                            navigator.onScreenResourceForwardingToHome();
                        }
                    }
                    return;
                }
        }
    }
}
