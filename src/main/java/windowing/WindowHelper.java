package windowing;

import android.view.WindowManager;

/**
 * WindowHelper
 *
 * Lets a full screen window draw into the display cutout, and gives that back (API 28 and on;
 * the callers check the version).
 */
public final class WindowHelper {

    private WindowHelper() {
    }

    /** The window's content reaches into the cutout on the short edges of the screen. */
    public static void enableCutoutMode(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /** Back to the platform's default: content stays out of the cutout. */
    public static void disableCutoutMode(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
    }
}
