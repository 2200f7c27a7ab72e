/*
 * Sizes an image view so its height follows the drawable's aspect ratio at whatever width the
 * parent allows, and falls back to normal ImageView measuring when no drawable is set.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import logging.AppLogger;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppLogger.logger.debug("aspect ratio image view onMeasure()");
        Drawable drawable = getDrawable();

        if (drawable != null) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is ignored here, and integer division truncates: a width of 1080
            // with a 400x300 drawable gives 1080*300/400 = 810.
            int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            AppLogger.logger.debug("aspect ratio image view onMeasure(image: %sx%s) aspect: %sx%s", drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), width, height);
            setMeasuredDimension(width, height);
        } else {
            AppLogger.logger.debug("aspect ratio image view onMeasure() drawable NULL, returning measurespec: " + widthMeasureSpec + " x " + heightMeasureSpec);
            // Without a drawable there is no ratio to apply, so both specs go to ImageView
            // unchanged.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
