package app.push;

import app.delegate.TaggedDelegate;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoginFragment;

/**
 * A task that a TaggedDelegate posts with a delay. Case 3 follows a cancelled Facebook login of
 * the login screen (kind 13): the Facebook session is dropped and the login buttons work again.
 */
public final class DelayedRunnable implements Runnable {
    public final TaggedDelegate delegate;
    public final int caseIndex;

    public DelayedRunnable(TaggedDelegate delegate, int caseIndex) {
        this.delegate = delegate;
        this.caseIndex = caseIndex;
    }

    @Override
    public final void run() {
        if (this.caseIndex == 3) {
            LoginFragment.logoutFromFacebook((LoginFragment) this.delegate.payload);
        }
    }
}
