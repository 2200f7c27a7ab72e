/*
 * On a radio selection in an OptinView2, recolors the view's radio title, then notifies the view's
 * form change listener when one is set.
 */
package app.form;

import android.widget.RadioGroup;

import app.handler.FormChangeHandler;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener;

public final class ChoiceGroupRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final OptinView2 owner;

    public ChoiceGroupRadioListener(OptinView2 optinView2) {
        this.owner = optinView2;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedRadioButtonId) {
        OptinView2 optinView2 = this.owner;
        // The id -1 means no button is checked, so the title is recolored only for a real
        // selection.
        if (checkedRadioButtonId != -1) {
            optinView2.getRadioTitle().setTextColor(optinView2.getResources().getColor(2131100576));
        }
        ChangeListener changeListener = optinView2.changeListener;
        if (changeListener != null) {
            ((FormChangeHandler) changeListener).onFieldChanged();
        }
    }
}
