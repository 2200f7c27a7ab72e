/*
 * Base ItemPickerListener whose cancel handling does nothing and whose dismiss handling only
 * rejects a null dialog, so subclasses need only supply onConfirm and onItemSelected.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.DialogInterface;

public abstract class DefaultItemPickerListener implements ItemPickerListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "dialog");
    }

    @Override
    public void onCancel(ListSelectionDialogFragment fragment) {
    }
}
