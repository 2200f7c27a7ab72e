/*
 * Contract for a form value field that can be read, set, cleared, enabled, queried for checked
 * state and observed.
 */
package app.form;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener;

public interface ValueInput {
    void clear();

    String getValue();

    boolean isChecked();

    void setChangeListener(ChangeListener changeListener);

    void setEnabled(boolean z);

    void setValue(String str);
}
