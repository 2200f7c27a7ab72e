package actions;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteDetailFragment;

/**
 * Posted to the site detail list: once the list is laid out, mode 5 sizes the spacer under the
 * backdrop to the new layout.
 */
public final class SiteDetailPostAction implements Runnable {
    public final SiteDetailFragment fragment;
    public final int mode;

    public SiteDetailPostAction(SiteDetailFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (this.fragment.getView() != null) {
            this.fragment.resizeSpacer();
        }
    }
}
