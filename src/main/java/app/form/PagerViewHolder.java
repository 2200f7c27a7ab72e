/*
 * Holder that finds a ViewPager2 and a TabLayout by resource ID once, in its constructor. Either
 * field is null if the inflated view lacks that ID.
 */
package app.form;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.vallera.podifi.android.client.whitelabel.lib.R;

public final class PagerViewHolder extends GalleryViewHolder {

    public final ViewPager2 pager;
    public final TabLayout tabs;

    public PagerViewHolder(View view) {
        super(view);
        pager = view.findViewById(R.id.whitelabel_hero_pager);
        tabs = view.findViewById(R.id.whitelabel_hero_pager_tabs);
    }
}
