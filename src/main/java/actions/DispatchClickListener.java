package actions;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionBarHelper;

/**
 * Kind 5: the registration form's continue button after a Facebook or Google sign-up; the toolbar
 * and bottom menu come back and the form is submitted (RegistrationFragment.onLogoutConfirmed).
 */
public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onClick(View view) {
        RegistrationFragment.onLogoutConfirmed((RegistrationFragment) target, (ActionBarHelper) argument);
    }
}
