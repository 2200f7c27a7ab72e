package display;

import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.sdk.model.Beacon;

import whitelabel.push.PushHolder;
import whitelabel.push.ScreenType;

/**
 * DisplayAttributesFactory
 *
 * Builds the DisplayAttributes of a screen: those of a menu item resource, and the default
 * ones of screens opened without a resource (details, forwarded pages, bottom sheets).
 */
public final class DisplayAttributesFactory {

    /** Every default bit except full screen, toolbar, close button and menu (see DisplayAttributes). */
    private static final int SHEET_DEFAULTS = 0x20 | 0x40 | 0x80 | 0x100 | 0x200 | 0x400;

    private DisplayAttributesFactory() {
    }

    /**
     * @return the default attributes, as create(null)
     */
    public static DisplayAttributes create() {
        return create(null);
    }

    /**
     * A menu item's page is one of the main screens: the bottom menu stays and it has no toolbar
     * of its own. Without a resource the screen gets a toolbar above it and the menu. Neither is
     * full screen nor has a close button; bottom sheets use the default ratio and pull tab.
     */
    public static DisplayAttributes create(MabResource mabResource) {
        boolean isMenuItem = mabResource != null;
        return new DisplayAttributes(
                /* fullScreen= */ false,
                /* hasToolbar= */ !isMenuItem,
                /* hasCloseButton= */ false,
                /* hasMenu= */ true,
                /* useBottomSheet= */ false,
                /* bottomSheetRatio= */ 0f,
                /* peakHeight= */ null,
                /* shouldShowPullTab= */ false,
                /* bottomSheetModal= */ false,
                /* useBrowserTab= */ false,
                /* defaults= */ SHEET_DEFAULTS);
    }

    /**
     * The push target of a beacon's notification: its screen, resource, message and site, opened
     * by POST when the beacon says so. A beacon without a resource gets an empty one.
     */
    public static PushHolder fromBeacon(Beacon beacon) {
        String resource = beacon.getResource() != null ? beacon.getResource() : "";
        return new PushHolder(beacon.getScreen(), null, null, null, resource, beacon.getMessage(), beacon.getSiteKey(), beacon.isPost(), ScreenType.OTHER, 0);
    }
}
