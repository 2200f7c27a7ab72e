package tasks;

import android.view.View;

import app.ui.menu.BottomMenuItemView;

/**
 * BadgeUpdate
 *
 * Shows a count on a bottom menu item's badge, run on the UI thread: the badge is shown only for
 * a count above 0.
 */
public final class BadgeUpdate implements Runnable {
    public final int count;
    public final BottomMenuItemView item;

    public BadgeUpdate(int count, BottomMenuItemView item) {
        this.count = count;
        this.item = item;
    }

    @Override
    public void run() {
        item.getBadgeCounter().setText(String.valueOf(count));
        item.getBadgeCounter().setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
