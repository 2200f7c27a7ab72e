/*
 * Handles a checkbox toggle in an OptinView2. Each toggle sets checkboxActive, then picks the hint
 * color: a resource color when checked, the constructor's hintColor when cleared. It then calls
 * the form change handler when one is set.
 */
package app.form;

import android.widget.CompoundButton;

import app.handler.FormChangeHandler;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener;

public final class HintColorToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Hint color put back when the box is unchecked, supplied by whoever builds the listener.
     */
    public final int hintColor;
    public final OptinView2 owner;

    public HintColorToggleListener(OptinView2 optinView2, int i6) {
        this.owner = optinView2;
        this.hintColor = i6;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        OptinView2 optinView2 = this.owner;
        optinView2.checkboxActive = true;
        if (z) {
            optinView2.checkBox.setHintTextColor(optinView2.getResources().getColor(2131100576));
        } else {
            optinView2.checkBox.setHintTextColor(this.hintColor);
        }
        ChangeListener changeListener = optinView2.changeListener;
        if (changeListener != null) {
            ((FormChangeHandler) changeListener).onFieldChanged();
        }
    }
}
