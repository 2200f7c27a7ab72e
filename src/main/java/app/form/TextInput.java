/*
 * Contract for a text field that a form can read, fill, enable, flag with an error and observe.
 */
package app.form;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener;

public interface TextInput {
    String getText();

    void setChangeListener(ChangeListener changeListener);

    void setEnabled(boolean z);

    void setError(String str);

    void setText(String str);
}
