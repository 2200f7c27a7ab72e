package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Applies an animated height to the view of a SwipeDismissTouchListener.
 */
public final class DismissHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	/**
	 * Set the layout height to the current animated value
	 */
	@Override
	public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
		// The animator must produce Integer values, as ValueAnimator.ofInt does; a float animator
		// makes this cast throw.
		layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
		// Setting the params again triggers a new layout; changing the height alone does not.
		swipeListener.view.setLayoutParams(layoutParams);
	}

	public final ViewGroup.LayoutParams layoutParams;
	public final SwipeDismissTouchListener swipeListener;


	/**
	 * Initialize fields
	 */
	public DismissHeightUpdateListener(SwipeDismissTouchListener swipeListener, ViewGroup.LayoutParams layoutParams) {
		super();
		this.swipeListener = swipeListener;
		this.layoutParams = layoutParams;
	}
}
