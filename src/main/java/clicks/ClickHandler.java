package clicks;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomPasswordEditor;

/**
 * Kind 3: the password editor's show/hide button turns the password readable or masked.
 */
public final class ClickHandler implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ClickHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default:
                CustomPasswordEditor editor = (CustomPasswordEditor) this.target;
                editor.showPassword = !editor.showPassword;
                CustomPasswordEditor.setShowHideFromListener(editor, editor.showPassword);
                return;
        }
    }
}
