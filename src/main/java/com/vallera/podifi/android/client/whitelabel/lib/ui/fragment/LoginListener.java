/*
 * Callbacks through which login outcomes and user choices reach the host, one of them carrying a
 * consumer and reset code.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.sdk.model.Consumer;

public abstract interface LoginListener {
	
	public abstract void onLoginConfirmConsumerDeviceNotAllowed();
	public abstract void onLoginForgotPasswordClicked();
	public abstract void onLoginComplete();
	public abstract void onLoginFacebookLoginSuccess(Consumer consumer, String resetCode);
}
