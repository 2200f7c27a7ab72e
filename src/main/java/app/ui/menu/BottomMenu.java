package app.ui.menu;

import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;

/**
 * BottomMenu
 *
 * The main activity's bottom menu: its items come from the content's menu items, one of them is
 * selected, and menu click listeners may take over a click.
 */
public interface BottomMenu {

    void setAccessibilityImportance(int importance);

    /** Rebuilds the items from the current menu items. */
    void refreshMenu();

    void addMenuClickListener(SwipeRefreshListener listener);

    void removeMenuClickListener(SwipeRefreshListener listener);

    void setSelectedKey(String selectedKey);

    /** @return the key of the selected menu item, or null */
    String getSelectedKey();

    boolean isItemSelected(MabResource item);

    void selectFirst();

    void selectItem(MabResource item);

    void selectScreen(HeroImageScreen screen);

    /** @return the first menu item, or null without items */
    MabResource first();

    /** @return whether a wallet item shows the count */
    boolean setWalletBadgeCount(int quantity);
}
