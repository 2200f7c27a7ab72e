/*
 * Writes a list-picker choice into a registration form TextView. A keyed item sets the text and
 * clears any error. The item with a null key empties the field and shows a themed hint. Selecting
 * and confirming both close the dialog.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.widget.TextView;

public final class FieldValueCallback extends DefaultItemPickerListener {
    public final RegistrationFragment fragment;
    public final TextView textView;

    public FieldValueCallback(RegistrationFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public final void onItemSelected(ListSelectionDialogFragment dialogFragment, ListItem item) {
        StringListItem stringItem = (StringListItem) item;
        String itemKey = stringItem.key;
        // In the null-key branch, any error already on the field is kept, because setError is only
        // called for keyed items.
        if (itemKey == null) {
            textView.setHint(fragment.getThemeString(2131951881));
            textView.setText("");
        } else {
            textView.setText(stringItem.text);
            textView.setError(null);
        }
        dialogFragment.dismiss();
    }

    @Override
    public final void onConfirm(ListSelectionDialogFragment dialogFragment) {
        dialogFragment.dismiss();
    }
}
