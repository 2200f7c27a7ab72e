/*
 * Shows the empty-wallet screen: a fixed layout with a single welcome button, whose click is
 * handed to a ClickDispatcher. The display attributes are read from the fragment arguments in
 * onCreate. They are forwarded to the EmptyWalletListener navigator by
 * notifyEmptyWalletGoToWelcome, so they are already set by the time the button can be pressed.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.net.ClickDispatcher;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;

public class EmptyWalletFragment extends BaseFragment {

    /**
     * Bundle key for the DisplayAttributes parcelable. Prefixing it with the class name keeps it
     * distinct from other fragments' keys.
     */
    public static final String DISPLAY_ATTRIBUTES_KEY = EmptyWalletFragment.class.getName() + ".dispAttributes";

    /**
     * Static, so code holding only the fragment can trigger navigation. getNavigator must yield an
     * EmptyWalletListener or the cast throws.
     */
    public static void notifyEmptyWalletGoToWelcome(EmptyWalletFragment fragment) {
        EmptyWalletListener listener = (EmptyWalletListener)fragment.getNavigator(EmptyWalletListener.class);
        listener.onEmptyWalletGoToWelcomeClicked(fragment.getDisplayAttributes());
    }

    @Override
    public final boolean shouldShowActionBarToggleHomeAsUp() {
        // Hides the home-as-up arrow on this screen.
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key makes getParcelable return null, so the listener may receive null
        // attributes.
        Bundle arguments = WhiteLabelUtils.orEmptyBundle(this.getArguments());
        setDisplayAttributes((DisplayAttributes) arguments.getParcelable(DISPLAY_ATTRIBUTES_KEY));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558501, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button button = view.findViewById(R.id.welcome_button);
        button.setOnClickListener(
                new ClickDispatcher(
                        this, 8
                )
        );
    }

}
