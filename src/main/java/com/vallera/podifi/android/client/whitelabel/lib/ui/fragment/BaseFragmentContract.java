package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

/**
 * BaseFragmentContract
 *
 * A screen of the main activity that may handle the back action itself.
 */
public interface BaseFragmentContract {

	/**
	 * @return true when the screen handled the back action, so the activity does not go back
	 */
	boolean onBackPressed();

	/**
	 * A click on the screen's back control: it goes through the activity's back handling, as the
	 * back key does, which asks the screen first and goes back when the screen does not handle it.
	 */
	static void handleClick(BaseFragmentContract fragment) {
		((androidx.fragment.app.Fragment) fragment).requireActivity().onBackPressed();
	}
}
