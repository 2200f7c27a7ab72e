/*
 * Handles the site picker on the registration screen. A chosen item is matched by key against the
 * application's site list, and the match is passed to RegistrationFragment.onSiteSelected. The
 * null-key item clears the site by passing null. Confirm closes the picker and removes the site
 * entry from pickerConfigs. Dismissal restores fullscreen when the display attributes ask for it.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.DialogInterface;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.model.Site;

import java.util.Iterator;

public final class SiteSelectionCallback extends DefaultItemPickerListener {
    public final RegistrationFragment fragment;

    public SiteSelectionCallback(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        DisplayAttributes attributes = fragment.getDisplayAttributes();
        // Fullscreen is reapplied only when attributes exist and request it.
        if (attributes != null && attributes.fullScreen) {
            UiUtils.enableFullscreenWindow(fragment.getAct());
        }
    }

    @Override
    public final void onItemSelected(ListSelectionDialogFragment dialogFragment, ListItem item) {
        // Dismissed before the lookup, so the dialog closes even when no site matches.
        dialogFragment.dismiss();
        String siteKey = ((StringListItem) item).key;
        RegistrationFragment fragment = this.fragment;
        if (siteKey == null) {
            RegistrationFragment.onSiteSelected(fragment, null);
        } else {
            WhiteLabelApplication app = fragment.getApp();
            // Without an app there is no site list, so the selection is ignored.
            if (app != null) {
                Iterator iterator = app.objectHolder.getSites().iterator();
                Site site;
                // Find the site whose key matches the selected item.
                do {
                    if (!iterator.hasNext()) {
                        // A key that matches no site returns without calling onSiteSelected, which
                        // leaves the previous selection in place.
                        return;
                    }
                    site = (Site) iterator.next();
                } while (!site.getSiteKey().equals(siteKey));

                RegistrationFragment.onSiteSelected(fragment, site);
            }
        }
    }

    @Override
    public final void onConfirm(ListSelectionDialogFragment dialogFragment) {
        dialogFragment.dismiss();
        // Confirming only dismisses the dialog and drops the "site" entry from pickerConfigs.
        fragment.pickerConfigs.remove("site");
    }

}
