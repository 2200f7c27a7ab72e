package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * End of the search panel's slide: mode 0 (slid out) hides the panel and marks it closed, mode 1
 * (slid in) leaves it shown.
 */
public final class PanelAnimationListener extends AnimatorListenerAdapter {
    public final SiteMapFragment fragment;
    public final int mode;

    public PanelAnimationListener(SiteMapFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.mode == 0) {
            View container = this.fragment.slidingSearchPanelContainer;
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            this.fragment.searchPanelShown = false;
        }
    }
}
