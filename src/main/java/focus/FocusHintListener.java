package focus;

import android.view.View;
import android.widget.EditText;

/**
 * Keeps a required field's hint (its label with the required marker) out of the way while the
 * field has focus, and puts it back when focus leaves.
 */
public final class FocusHintListener implements View.OnFocusChangeListener {
    public final EditText field;
    public final int kind;
    public final CharSequence hint;

    public FocusHintListener(EditText field, int kind) {
        this.field = field;
        this.kind = kind;
        this.hint = field.getHint();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        field.setHint(hasFocus ? null : hint);
    }
}
