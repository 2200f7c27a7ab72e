/*
 * Supplies ButtonTextWatcher's validity rule: text is valid only when AppUtils.isSequenceBlank
 * reports that it is not blank.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.widget.Button;

public final class NonBlankTextValidator extends ButtonTextWatcher {
    @Override // com.vallera.podifi.android.client.whitelabel.lib.utils.ButtonTextWatcher
    public final boolean isValid(CharSequence charSequence) {
        return !AppUtils.isSequenceBlank(charSequence);
    }

    public NonBlankTextValidator(Button button) {
        super(button);
    }
}
