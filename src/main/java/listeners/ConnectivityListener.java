package listeners;

import androidx.fragment.app.FragmentActivity;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OnboardingFragment;

import app.listeners.MutablePreferences;

/**
 * Object holder listener of the onboarding screen: new theme colours restyle its continue button.
 * Registered while the screen is resumed.
 */
public final class ConnectivityListener extends MutablePreferences {

    public final OnboardingFragment fragment;
    public final int kind;

    public ConnectivityListener(OnboardingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onColorsUpdated() {
        // The holder may tell from a background thread, so the button is styled on the UI thread.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(fragment::applyButtonTheme);
        }
    }
}
