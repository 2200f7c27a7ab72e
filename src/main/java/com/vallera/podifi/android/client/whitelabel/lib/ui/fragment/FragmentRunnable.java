package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

/**
 * Action codes: 0 hides the spinner, 1 hides animated loading, 2 shows animated loading, 3 shows
 * the spinner, and any other value stops swipe refreshing.
 */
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
                BaseFragment.hideProgressSpinner(this.fragment);
                return;
            case 1:
                BaseFragment.hideAnimatedLoading(this.fragment);
                return;
            case 2:
                BaseFragment.showAnimatedLoading(this.fragment);
                return;
            case 3:
                BaseFragment.showProgressSpinner(this.fragment);
                return;
            default:
                BaseFragment.stopSwipeRefreshingNow(this.fragment);
                return;
        }
    }
}
