package app.handler;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener;

/**
 * FormChangeHandler
 *
 * The form that holds the fields: it is told each time a field's value changes.
 */
public interface FormChangeHandler extends ChangeListener {

    void onFieldChanged();
}
