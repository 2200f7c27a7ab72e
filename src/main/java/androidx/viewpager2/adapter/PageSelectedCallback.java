package androidx.viewpager2.adapter;

import androidx.viewpager2.widget.ViewPager2;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SwipeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewPagerPageChangeListener;

/** Page change callback of a pager owner; kind selects the owner's reaction in select(). */
public final class PageSelectedCallback extends ViewPager2.OnPageChangeCallback {
    public final Object owner;
    public final int kind;

    public PageSelectedCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    public final void select(int position) {
        switch (this.kind) {
            case 3:
                // The welcome pager remembers the page it shows.
                ((ViewPagerPageChangeListener) this.owner).savePageTitle(position);
                return;
            case 2: {
                // The swipe pager asks its model for the page's item (a search list loads more near
                // its end) and keeps its key, so a model update and the list return to it.
                SwipeFragment fragment = (SwipeFragment) this.owner;
                Displayable shown = fragment.selectionModel != null ? fragment.selectionModel.getItem(position) : null;
                if (shown != null) {
                    fragment.getApp().appPreferences.setLastDetailKey(shown.getKey());
                }
                return;
            }
            default:
                return;
        }
    }
}
