package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;

import logging.AppLogger;

/**
 * Once the dismiss animation has ended, hides the top dialog card and restores the swiped view.
 */
public final class DismissAnimationEndListener extends AnimatorListenerAdapter {
	/**
	 * Restore the proper values for the swiped view
	 */
	@Override
	public final void onAnimationEnd(final Animator animation) {
		// host.value must hold a WhiteLabelMainActivity, or the cast below throws
		// ClassCastException.
		SwipeDismissTouchListener swipeListener = DismissAnimationEndListener.this.swipeListener;
		AppLogger.instance.debug("OnDismiss()");
		// Close the top layer if it is present
		View topDialogCard = ((WhiteLabelMainActivity) swipeListener.host.target).getTopDialogCard();
		if (topDialogCard != null) {
			topDialogCard.setVisibility(View.GONE);
		}
		// Undo the fade and slide from the swipe so the view shows at full opacity in its original
		// place.
		swipeListener.view.setAlpha(1);
		swipeListener.view.setTranslationX(0);
		// Restores the stored height, since the collapse animation shrinks it.
		layoutParams.height = targetHeight;
		swipeListener.view.setLayoutParams(layoutParams);
	}

	public final ViewGroup.LayoutParams layoutParams;
	public final int targetHeight;
	public final SwipeDismissTouchListener swipeListener;

	/**
	 * Set member fields
	 */
	public DismissAnimationEndListener(SwipeDismissTouchListener swipeListener, ViewGroup.LayoutParams layoutParams, int targetHeight) {
		this.swipeListener = swipeListener;
		this.layoutParams = layoutParams;
		this.targetHeight = targetHeight;
	}
}
