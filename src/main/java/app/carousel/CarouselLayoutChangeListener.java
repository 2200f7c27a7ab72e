/*
 * Watches a view's bounds and, whenever any of the four edges changes, posts a task built from the
 * carousel layout manager to the view's message queue. The task therefore runs after the current
 * layout pass instead of inside it. The angle value chosen at construction selects a switch
 * branch, and both branches do the same bounds check and post.
 */
package app.carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
    public final int angle;
    public final CarouselLayoutManager mRecyclerView;

    public CarouselLayoutChangeListener(CarouselLayoutManager recyclerView, int ignoredInt) {
        this.angle = ignoredInt;
        this.mRecyclerView = recyclerView;
    }

    @Override
    public final void onLayoutChange(
        View view,
        int left,
        int top,
        int right,
        int bottom,
        int oldLeft,
        int oldTop,
        int oldRight,
        int oldBottom) {
        switch (this.angle) {
            case 0:
                // A layout pass that leaves all four edges where they were posts nothing, so
                // repeated identical layouts queue no extra work.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(new androidx.activity.d_2(mRecyclerView, 22));
                }
                break;
            default:
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(new androidx.activity.d_2(mRecyclerView, 22));
                }
                break;
        }
    }
}
