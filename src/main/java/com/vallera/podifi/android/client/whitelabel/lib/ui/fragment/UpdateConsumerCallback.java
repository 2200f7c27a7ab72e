/*
 * Handles the result of a consumer details update for a registration fragment, hiding the progress
 * indicator first. On SUCCESS it starts verification of any entered email or phone and settles one
 * pending details or profile flag in the app. It then runs one follow-up chosen from the
 * fragment's static flags, resets that static state and applies the returned consumer's
 * non-editable fields. On failure it shows the message's own error text, or a toast chosen by
 * failure type when that text is blank, and drops the pending verification entry.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;
import com.vallera.podifi.android.sdk.model.ConsumerVerification;
import timber.log.Timber;

public final class UpdateConsumerCallback extends FragmentMessageListener {

	/**
	 * Holds the pending-action flags that a successful update settles.
	 */
	public final WhiteLabelApplication application;

	public final RegistrationFragment registrationFragment;

	/**
	 * The base listener receives fragment, which may not be registrationFragment; all UI work
	 * below goes through registrationFragment.
	 */
	public UpdateConsumerCallback(RegistrationFragment registrationFragment, Fragment fragment, WhiteLabelApplication application) {
		super(fragment);
		this.registrationFragment = registrationFragment;

		this.application = application;
	}

	@Override
	public final void handleMessage(Object message) {
		final UpdateConsumerMessage msg = (UpdateConsumerMessage) message;
		Timber.d("Updated details callback: " + msg.getType(), new Object[0]);
		registrationFragment.hideProgress();
		if (msg.getType() == UpdateConsumerMessage.Type.SUCCESS) {
			// Verification is requested only when a value was entered and the fragment has a
			// listener; types other than EMAIL and PHONE_NUMBER are not sent.
			if (registrationFragment.mEmailOrMobileEnteredForVerification != null) {
				ConsumerMessageListener verifyListener = registrationFragment.verificationListener;
				if (verifyListener != null) {
					if (registrationFragment.mEmailOrMobileEnteredForVerification.getType() == ConsumerVerification.Type.EMAIL) {
						Timber.e(registrationFragment.mEmailOrMobileEnteredForVerification.toString() + verifyListener);
						registrationFragment.getSdk().verifyConsumer(verifyListener, registrationFragment.mEmailOrMobileEnteredForVerification);
					} else if (registrationFragment.mEmailOrMobileEnteredForVerification.getType() == ConsumerVerification.Type.PHONE_NUMBER) {
						registrationFragment.getSdk().verifyConsumer(verifyListener, registrationFragment.mEmailOrMobileEnteredForVerification);
					}
				}
			}

			WhiteLabelApplication app = application;
			// At most one pending flag is settled per update, and a pending details update takes
			// priority over profile completion.
			if (app.pendingActions.hasPendingDetailsUpdate()) {
				app.pendingActions.clearPendingDetailsUpdate();
				app.pendingActions.setDetailsUpdated(true);
			} else if (app.pendingActions.hasPendingProfileCompletion()) {
				app.pendingActions.clearPendingProfileCompletion();
				app.pendingActions.setProfileCompleted(true);
			}

			// Follow-ups are checked in order and only the first match runs. First comes finishing
			// registration on the UI thread when state is being restored and a submit was
			// requested, then a forced update, then a required update, and otherwise a success
			// toast.
			if (RegistrationFragment.restoreState && registrationFragment.submitRequested) {
				Timber.i("finishRegistration");
				UiUtils.runOnUiThread(new RegistrationRunnable(registrationFragment, 0));
			} else if (RegistrationFragment.forceUpdate) {
				registrationFragment.getAct().hideKeyboard();
				registrationFragment.getNavigator(RegisterCallbacks.class).onFacebookLoginConfirmed();
			} else if (RegistrationFragment.isUpdateRequired()) {
				registrationFragment.getAct().hideKeyboard();
				registrationFragment.getNavigator(RegisterCallbacks.class).onRequiredAccountUpdateComplete();
			} else {
				UiUtils.showErrorToast(R.string.podifi_register_toast_account_updated, msg, registrationFragment.getContext(), false);
				if (registrationFragment.mEmailOrMobileEnteredForVerification == null) {
					RegisterCallbacks navigator = registrationFragment.getNavigator(RegisterCallbacks.class);
					// Navigation after a plain update needs all three: no pending verification, no
					// prefilled details, and a screen outside the menu (one the update was opened over).
					if (RegistrationFragment.prefillConsumer == null
							&& !registrationFragment.getDisplayAttributes().hasMenu) {
						navigator.onRegisterUpdateComplete();
					}
				}
			}

			// Static state is reset only after the follow-up has been chosen, because the branches
			// above read it.
			RegistrationFragment.resetStaticState();
			registrationFragment.applyNonEditableFields(msg.getConsumer());
			return;
		}
		// Failure text from the message is shown when present; otherwise a no-connection failure
		// gets its own toast, and every other failure type gets a generic one.
		if (AppUtils.isStringBlank(msg.errorMessage)) {
			switch (msg.getType()) {
				case FAILED_NO_CONNECTION:
					UiUtils.showErrorToast(R.string.podifi_register_toast_account_update_failed_no_connection, msg, registrationFragment.getContext(), true);
					break;
				default:
					UiUtils.showErrorToast(R.string.podifi_error_updating_account, msg, registrationFragment.getContext(), true);
					break;
			}

			// Both failure branches clear the entry, so a later successful update won't start
			// verification for it.
			registrationFragment.mEmailOrMobileEnteredForVerification = null;
		} else {
			UiUtils.showToast(registrationFragment.getContext(), msg.errorMessage, true);
			registrationFragment.mEmailOrMobileEnteredForVerification = null;
		}
	}
}
