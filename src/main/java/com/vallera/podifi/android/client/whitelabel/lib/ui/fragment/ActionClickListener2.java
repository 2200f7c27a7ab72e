/*
 * Dispatches a click to one of several registration-screen actions, chosen by the integer given at
 * construction and run against the stored RegistrationFragment.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

public final class ActionClickListener2 implements View.OnClickListener {
	public final RegistrationFragment fragment;
	public final int action;

	public ActionClickListener2(RegistrationFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Codes 0 and 2 hand the fragment's primary or secondary confirm listener to the
		// RegisterCallbacks navigator. 3 and 6 focus a date picker. 4 and 5 call verifyContact
		// with true and false. Any value outside 0 to 6 logs out.
		switch (action) {
			case 0:
				fragment.getNavigator(RegisterCallbacks.class).onRegisterPreLogout(fragment.primaryConfirmListener);
				break;
			case 1:
				// Chain to clicking the Facebook login button
				fragment.facebookLoginButtonAlt.performClick();
				break;
			case 2:
				// Delete account button
				fragment.getNavigator(RegisterCallbacks.class).onRegisterDeleteAccountClicked(fragment.secondaryConfirmListener);
				break;
			case 3:
				fragment.monthOfBirthPicker.focusDefaultField();
				break;
			case 4:
				// Send verification
				fragment.verifyContact(true);
				break;
			case 5:
				// Send verification
				fragment.verifyContact(false);
				break;
			case 6:
				fragment.dobPicker.focusDefaultField();
				break;
			default:
				// Logout button
				RegistrationFragment.restoreState = false;
				WhiteLabelApplication app = fragment.getApp();
				app.appPreferences.clearFacebookRegistration();
				app.appPreferences.clearGoogleRegistration();
				RegistrationFragment.resetStaticState();
				app.appPreferences.setFacebookUser(false);
				app.appPreferences.setGoogleUser(false);
				fragment.showProgress();
				fragment.getSdk().logoutConsumer(fragment.logoutMessageHandler);
		}
	}
}
