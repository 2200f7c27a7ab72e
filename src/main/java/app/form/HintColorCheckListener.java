/*
 * Handles a checkbox toggle in an OptinView. It marks the view's checkable flag, then sets the
 * checkbox hint color: a resource color when checked, the constructor's color when unchecked.
 * Last, it notifies the form change listener if one exists.
 */
package app.form;

import android.widget.CompoundButton;

import app.handler.FormChangeHandler;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener;

public final class HintColorCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final OptinView owner;
    public final int hintColor;

    public HintColorCheckListener(OptinView optinView, int i6) {
        this.owner = optinView;
        this.hintColor = i6;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        OptinView optinView = this.owner;
        // Set to true on every toggle in either direction, before any recoloring.
        optinView.checkable = true;
        if (z) {
            optinView.checkBox.setHintTextColor(optinView.getResources().getColor(2131100576));
        } else {
            optinView.checkBox.setHintTextColor(this.hintColor);
        }
        ChangeListener changeListener = optinView.changeListener;
        if (changeListener != null) {
            ((FormChangeHandler) changeListener).onFieldChanged();
        }
    }
}
