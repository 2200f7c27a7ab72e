/*
 * Window-focus listener for SiteMapFragment that makes the floating button transparent when the
 * window loses focus while another fragment is visible over the map.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import app.barcode.PdfBarcodeHelper;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final SiteMapFragment fragment;

    public WindowFocusListener(final SiteMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWindowFocusChanged(final boolean b) {
        final SiteMapFragment owner = fragment;
        // Gaining focus does nothing, so the alpha set here stays until other code changes it.
        if (!b) {
            final WhiteLabelMainActivity whiteLabelMainActivity = owner.getAct();
            if (whiteLabelMainActivity != null) {
                if (PdfBarcodeHelper.findVisibleFragment(whiteLabelMainActivity) != null) {
                    final View fab = owner.fab;
                    if (fab != null) {
                        // Alpha 0 hides the button from view but keeps its layout and click
                        // handling.
                        fab.setAlpha(0.0f);
                    }
                }
            }
        }
    }
}
