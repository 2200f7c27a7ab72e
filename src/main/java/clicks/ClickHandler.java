package clicks;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomPasswordEditor;

/**
 * Click on a password editor's show/hide button: flips between readable and masked text.
 */
public final class ClickHandler implements View.OnClickListener {

    public final CustomPasswordEditor editor;
    public final int kind;

    public ClickHandler(CustomPasswordEditor editor, int kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        editor.showPassword = !editor.showPassword;
        CustomPasswordEditor.setShowHideFromListener(editor, editor.showPassword);
    }
}
