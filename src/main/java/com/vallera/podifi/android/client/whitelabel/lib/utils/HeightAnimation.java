package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Grows a view from zero height towards targetHeight, then lets it wrap its content.
 */
public final class HeightAnimation extends Animation {
	public final int targetHeight;
	public final View view;


	public HeightAnimation(TextView textView, int getHeight) {
		super();
		this.view = textView;
		this.targetHeight = getHeight;
	}

	/**
	 * Default callback
	 * @param interpolatedTime the percentage of animation that has elapsed between 0 and 1.0
	 * @param transformation unused
	 */
	@Override
	public final void applyTransformation(float interpolatedTime, Transformation transformation) {

		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Only an interpolated time of exactly 1.0 switches to WRAP_CONTENT. Before that the
		// height is scaled: a target of 300 at time 0.5 gives 150 px.
		int newHeight;

		// At the end the view wraps its content, before that it grows towards the target height
		if (BigDecimal.valueOf(interpolatedTime).compareTo(BigDecimal.ONE) == 0) newHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		else newHeight = (int)(targetHeight * interpolatedTime);

		params.height = newHeight;
		// The params are changed in place, so a layout pass is needed to apply them.
		view.requestLayout();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean willChangeBounds() {
		// Tells the animation system that the view's size changes each frame.
		return true;
	}

}
