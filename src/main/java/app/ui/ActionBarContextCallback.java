/*
 * Animation listener for an ActionBarContextView. onStart calls a on the view and clears the
 * cancel flag. onEnd, unless the run was canceled, clears the view's q and calls b with hideDelay,
 * so hideDelay must be set before the animation ends.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import compat.ViewAnimationListener;

public final class ActionBarContextCallback implements ViewAnimationListener {
	public final ActionBarContextView contextView;
	/**
	 * Reset on each start, so a cancel affects only the current run.
	 */
	public boolean canceled;
	public int hideDelay;

	public ActionBarContextCallback(ActionBarContextView actionBarContextView) {
		this.contextView = actionBarContextView;
		this.canceled = false;
	}

	@Override // ViewAnimationListener
	public final void onCancel(View view) {
		this.canceled = true;
	}

	@Override // ViewAnimationListener
	public final void onStart() {
		ActionBarContextView.a(this.contextView);
		this.canceled = false;
	}

	@Override // ViewAnimationListener
	public final void onEnd() {
		// A canceled run skips the end work and leaves q as it was.
		if (this.canceled) {
			return;
		}
		ActionBarContextView actionBarContextView = this.contextView;
		actionBarContextView.q = null;
		ActionBarContextView.b(actionBarContextView, this.hideDelay);
	}
}
