/*
 * Runnable whose behaviour for a registration fragment is chosen by kind. Kind 0 resets the
 * fragment's static state and clears its submit flag. If the app is available, it also clears the
 * pending actions, marks the consumer registered and tells the navigator the registration is
 * complete. Any other kind posts a FragmentRunnable of kind 5 to the activity's UI thread, and
 * only when the activity is present.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import runnables.FragmentRunnable;

public final class RegistrationRunnable implements Runnable {
    public final int kind;

    public final RegistrationFragment fragment;

    public RegistrationRunnable(RegistrationFragment registrationFragment, int kind) {
        this.kind = kind;
        this.fragment = registrationFragment;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final RegistrationFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                // Static state and the submit flag are reset even when the app turns out to be
                // null.
                RegistrationFragment.resetStaticState();
                fragment.submitRequested = false;
                final WhiteLabelApplication app = fragment.getApp();
                if (app != null) {
                    app.pendingActions.clear();
                    app.onConsumerRegistered();
                    fragment.getNavigator(RegisterCallbacks.class).onRegisterFacebookLoginComplete();
                }
                return;
            }
            default: {
                if (fragment.getAct() != null) {
                    fragment.getAct().runOnUiThread(new FragmentRunnable(this, 5));
                }
                return;
            }
        }
    }
}
