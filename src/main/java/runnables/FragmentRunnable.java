/*
 * Posted task that refills the registration form from the statically held presaved consumer, and
 * does nothing when the fragment has no view.
 */
package runnables;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationRunnable;

/**
 * Kind 5: refills the registration form, once its views are bound, from the consumer presaved
 * before it was left.
 */
public final class FragmentRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public FragmentRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                // Every kind takes this branch, so target must be a RegistrationRunnable or the
                // cast throws ClassCastException.
                RegistrationRunnable registrationRunnable = (RegistrationRunnable) this.target;
                // A null view means there are no form views to fill.
                if (registrationRunnable.fragment.getView() != null) {
                    RegistrationFragment.preFillForm(registrationRunnable.fragment, RegistrationFragment.presavedConsumer);
                }
                return;
        }
    }
}
