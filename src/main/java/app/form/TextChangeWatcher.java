/*
 * Forwards every text edit to a FormChangeHandler by calling onFieldChanged from onTextChanged;
 * the before and after hooks do nothing.
 */
package app.form;

import android.text.Editable;
import android.text.TextWatcher;

import app.handler.FormChangeHandler;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener;

public final class TextChangeWatcher implements TextWatcher {
    public final int kind;
    /**
     * Has to be a FormChangeHandler, because it is cast on every change.
     */
    public final ChangeListener listener;

    public TextChangeWatcher(ChangeListener changeListener, int i6) {
        this.kind = i6;
        this.listener = changeListener;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i6, int i7, int i8) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i6, int i7, int i8) {
        // Every kind value, 0 or any other, reaches the same call, so each change notifies the
        // handler exactly once.
        switch (this.kind) {
            case 0:
                ((FormChangeHandler) this.listener).onFieldChanged();
                return;
            default:
                ((FormChangeHandler) this.listener).onFieldChanged();
                return;
        }
    }
}
