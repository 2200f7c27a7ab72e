package com.bumptech.glide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.barcode.PdfBarcodeHelper;

/**
 * The app's own helper (kept under this package name by the build that merged it): closes the
 * bottom sheet opened over the current screen, if one is shown.
 */
public final class OverlayUtils {
    private OverlayUtils() {
    }

    /** True when a bottom sheet was shown and has been closed. */
    public static boolean closeOverlay(FragmentActivity activity) {
        Fragment overlay = PdfBarcodeHelper.findVisibleFragment(activity);
        if (overlay == null) {
            return false;
        }
        activity.getSupportFragmentManager().popBackStack();
        return true;
    }
}
