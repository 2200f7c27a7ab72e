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
	 * A click on the screen's back control: the screen handles it like the back key, and what it
	 * does not handle, its activity does.
	 */
	static void handleClick(BaseFragmentContract fragment) {
		if (!fragment.onBackPressed()) {
			((androidx.fragment.app.Fragment) fragment).requireActivity().onBackPressed();
		}
	}
}
