/*
 * Navigation hook for the empty-wallet welcome button. It receives the screen's display
 * attributes, which may be null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;

public interface EmptyWalletListener {
    void onEmptyWalletGoToWelcomeClicked(DisplayAttributes displayAttributes);
}
