package appbar;

import com.google.android.material.appbar.AppBarLayout;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SectionListFragment;

/**
 * Fades a detail screen's backdrop image out as its app bar collapses: fully shown when expanded,
 * hidden once the app bar has scrolled its whole range.
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final SectionListFragment<?> fragment;

    public AppBarOffsetListener(SectionListFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        if (this.fragment.getBackdropImage() != null && range > 0) {
            this.fragment.getBackdropImage().setAlpha(1f - Math.abs(verticalOffset) / (float) range);
        }
    }
}
