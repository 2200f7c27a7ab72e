/*
 * Wraps one of five loading-indicator calls on a BaseFragment as a Runnable, and the action code
 * given at construction picks which call runs.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

public final class FragmentRunnable implements Runnable {
    public final int action;
    public final BaseFragment fragment;

    public FragmentRunnable(BaseFragment baseFragment, int i) {
        this.action = i;
        this.fragment = baseFragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.fragment.hideProgressSpinner();
                return;
            case 1:
                this.fragment.hideAnimatedLoading();
                return;
            case 2:
                this.fragment.showAnimatedLoading();
                return;
            case 3:
                this.fragment.showProgressSpinner();
                return;
            // Every code other than 0 to 3, including negative ones, stops the swipe refresh at
            // once.
            default:
                this.fragment.stopSwipeRefreshingNow();
                return;
        }
    }
}
