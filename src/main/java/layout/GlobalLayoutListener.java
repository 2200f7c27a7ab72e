package layout;

import android.view.ViewTreeObserver;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SectionListFragment;

/**
 * Runs once on the next layout pass of a detail screen's section list: kinds 4 (view created) and
 * 7 (an offer added) size the spacer below the sections to fill the screen, then the listener
 * removes itself.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object target;
    public final int kind;

    public GlobalLayoutListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 4:
            case 7: {
                SectionListFragment fragment = (SectionListFragment) this.target;
                if (fragment.getRecyclerView() != null) {
                    fragment.getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                fragment.resizeSpacer();
                break;
            }
            default:
                break;
        }
    }
}
