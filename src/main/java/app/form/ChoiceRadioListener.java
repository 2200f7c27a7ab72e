/*
 * On a radio selection in an OptinView, recolors the view's radio hint, then notifies the view's
 * form change listener when one is set.
 */
package app.form;

import android.widget.RadioGroup;

import app.handler.FormChangeHandler;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener;

public final class ChoiceRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final OptinView owner;

    public ChoiceRadioListener(OptinView optinView) {
        this.owner = optinView;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedRadioButtonId) {
        OptinView optinView = this.owner;
        if (checkedRadioButtonId != -1) {
            optinView.radioHint.setTextColor(optinView.getResources().getColor(2131100576));
        }
        // The listener has to be a FormChangeHandler, because it is cast before onFieldChanged is
        // called.
        ChangeListener changeListener = optinView.changeListener;
        if (changeListener != null) {
            ((FormChangeHandler) changeListener).onFieldChanged();
        }
    }
}
