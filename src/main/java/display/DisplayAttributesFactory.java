package display;

import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;

/**
 * Display attributes of a screen opened from the menu or with no attributes of its own: not full
 * screen, with the toolbar and the bottom menu, no close button.
 */
public final class DisplayAttributesFactory {

    private DisplayAttributesFactory() {
    }

    public static DisplayAttributes create() {
        return create(null);
    }

    public static DisplayAttributes create(MabResource resource) {
        return new DisplayAttributes(
                /* fullScreen= */ false,
                /* hasToolbar= */ true,
                /* hasCloseButton= */ false,
                /* hasSites= */ true,
                /* hasMenu= */ true,
                /* useBottomSheet= */ false,
                /* bottomSheetRatio= */ 0.7f,
                /* peakHeight= */ null,
                /* shouldShowPullTab= */ true,
                /* bottomSheetModal= */ true,
                /* useBrowserTab= */ false);
    }
}
