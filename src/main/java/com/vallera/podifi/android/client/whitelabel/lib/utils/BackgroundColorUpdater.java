/*
 * Animates a view's background: registered as a ValueAnimator listener, it sets the held view's
 * background to each frame's animated value, which must be an Integer color.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.animation.ValueAnimator;
import android.view.View;

public final class BackgroundColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public BackgroundColorUpdater(View view) {
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.view.setBackgroundColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }
}
