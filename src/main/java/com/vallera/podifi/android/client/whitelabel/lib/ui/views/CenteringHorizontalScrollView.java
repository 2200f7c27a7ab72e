/*
 * Horizontal scroll view whose single LinearLayout child holds a row of items.
 * setCurrentItemAndCenter steps from a given index to the next item, wrapping to the first, and
 * animates the scroll to that item over the slow animation duration read from resources. The view
 * registers itself as its own touch listener but never consumes a touch.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import logging.AppLogger;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.vallera.podifi.android.client.whitelabel.lib.R;

public class CenteringHorizontalScrollView extends HorizontalScrollView implements View.OnTouchListener {

    public final int animationDuration;
    public int currentItem;

    public CenteringHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        currentItem = 0;
        animationDuration = context.getResources().getInteger(R.integer.animation_duration_slow);
        context.getResources().getInteger(R.integer.animate_scroll_mode);
    }

    private LinearLayout getLinearLayout() {
        return (LinearLayout) getChildAt(0);
    }

    /**
     * Casts child 0 to LinearLayout, so the scroll content must be a LinearLayout, and its child
     * count is the item count.
     */
    private int getMaxItemCount() {
        int max_items = ((LinearLayout) getChildAt(0)).getChildCount();
        AppLogger.logger.debug("Number of getItems:" + max_items);
        return max_items;
    }

    public void setCurrentItemAndCenter(int currentItem) {
        this.currentItem = currentItem;
        int maxItemCount = getMaxItemCount();
        // With an empty row nothing is stored beyond the given index and no scroll happens.
        if (maxItemCount != 0) {
            // Advance to the next item, wrapping around to the first one
            this.currentItem++;
            // Wrap example: with 3 items, passing 2 gives 3, which resets to 0, while passing 0
            // gives 1.
            if (this.currentItem >= maxItemCount) {
                this.currentItem = 0;
            }
            AppLogger.logger.debug("Scrolling to item:" + this.currentItem);

            // Animates scrollX to the item's left offset within the row, which brings that item's
            // left edge to the left of the visible area.
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollX", getLinearLayout().getChildAt(this.currentItem).getLeft());
            animator.setDuration(animationDuration);
            animator.start();
        }
    }

    // Needs to be defined otherwise compile error.
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch to HorizontalScrollView's own handling, so the user
        // can still scroll by hand.
        return false;
    }
}
