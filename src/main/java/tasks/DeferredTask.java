package tasks;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewPagerPageChangeListener;

/**
 * A runnable posted on a handler with a delay. Kind 9 is the welcome screen's automatic page
 * change: while its ViewPagerPageChangeListener is pending it moves the pager on one page,
 * wrapping round to the first, and posts itself again.
 */
public final class DeferredTask implements Runnable {
    /** Time each welcome page stays before the next one is shown. */
    public static final long PAGE_DELAY_MILLIS = 5000L;

    public final Object target;
    public final int kind;

    public DeferredTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        ViewPagerPageChangeListener listener = (ViewPagerPageChangeListener) this.target;
        if (!listener.pending) {
            return;
        }
        ViewPager2 viewPager = listener.viewPager;
        RecyclerView.Adapter adapter = viewPager.getAdapter();
        // A single page has nothing to change to.
        if (adapter != null && adapter.getItemCount() > 1) {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getItemCount(), true);
        }
        listener.handler.postDelayed(this, PAGE_DELAY_MILLIS);
    }
}
