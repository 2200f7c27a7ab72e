/*
 * Runs when a SiteMapFragment animation ends, and the action code fixed at construction picks one
 * of two endings. Action 0 finishes closing the search panel: it drops the search field's focus,
 * hides the panel container, shows the floating button and clears searchPanelShown. Any other code
 * only hides the floating button. The listener writes straight into the fragment's fields and so
 * shares that state with it.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabHideAnimatorListener extends AnimatorListenerAdapter {
    public final int action;
    public final SiteMapFragment siteMapFragment;

    public FabHideAnimatorListener(SiteMapFragment siteMapFragment, int i) {
        super();
        this.action = i;
        this.siteMapFragment = siteMapFragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int i = this.action;
        SiteMapFragment siteMapFragment = this.siteMapFragment;
        switch (i) {
            case 0:
                super.onAnimationEnd(animator);
                siteMapFragment.searchView.clearFocus();
                View view = siteMapFragment.slidingSearchPanelContainer;
                if (view != null) {
                    // 8 is View.GONE, so the closed panel takes no layout space; the 0 passed to
                    // the button below is View.VISIBLE.
                    view.setVisibility(8);
                }
                FloatingActionButton floatingActionButton = siteMapFragment.fab;
                if (floatingActionButton != null) {
                    floatingActionButton.setVisibility(0);
                }
                // The flag is reset even when the panel or the button is null.
                siteMapFragment.searchPanelShown = false;
                return;
            default:
                super.onAnimationEnd(animator);
                FloatingActionButton floatingActionButton2 = siteMapFragment.fab;
                if (floatingActionButton2 != null) {
                    floatingActionButton2.setVisibility(8);
                    return;
                }
                return;
        }
    }
}
