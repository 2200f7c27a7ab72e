package selection;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SwipeFragment;

/**
 * Posted selection of a pager page: kind 3 moves the swipe fragment's pager to the position
 * without animation, once the pager has its pages. Nothing happens when the view is gone.
 */
public final class SelectionRunnable implements Runnable {
    public final int position;
    public final int kind;
    public final Object target;

    public SelectionRunnable(int position, int kind, Object target) {
        this.position = position;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                SwipeFragment fragment = (SwipeFragment) this.target;
                if (fragment.viewPager != null) {
                    fragment.viewPager.setCurrentItem(this.position, false);
                }
                return;
            }
            default:
                return;
        }
    }
}
