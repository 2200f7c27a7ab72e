/*
 * Builds one labelled text entry from an AdditionalText description by inflating the frame_field
 * layout into a FrameLayout and exposing its EditText through the TextInput methods. The
 * constructor sets the label, hint and tag once. After that, callers read and write the text, show
 * errors and toggle the enabled state. A ChangeListener is hooked up by wrapping it in a
 * TextChangeWatcher on the EditText.
 */
package app.form

import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.model.AdditionalText
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.R

class FrameTextField(activity: WhiteLabelMainActivity, text: AdditionalText) : FrameLayout(activity), TextInput {

    val editText: EditText
    var watcher: TextChangeWatcher? = null

    override fun getText(): String =
        editText.text.toString()

    init {
        // The layout is inflated with this as its parent but not attached, so its root gets this
        // FrameLayout's layout params; it is then added explicitly below.
        val view = LayoutInflater.from(context).inflate(R.layout.frame_field, this, false)

        val label = view.findViewById<TextView>(R.id.label)
        editText = view.findViewById(R.id.field)

        addView(view)

        label.text = text.label
        if (text.mandatory) {
            // For a mandatory field the hint is the text, a space and the themed required string,
            // so "Email" becomes "Email " followed by that string. The hint is tinted with the
            // theme's primary color.
            editText.hint = text.text + " " + AppUtils.getThemeString(context, R.string.required)
            val colors = (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
            editText.setHintTextColor(colors.getColor(ThemeAttr.primary))
            RegistrationFragment.addHintFocusListener(editText)
        } else {
            editText.hint = text.text
        }

        tag = text.name
    }

    /**
     * A non-null listener gets a new watcher, which is added to the EditText and kept in watcher.
     * Passing null removes only the watcher held in that field.
     */
    override fun setChangeListener(listener: ChangeListener?) {
        if (listener != null) {
            watcher = TextChangeWatcher(listener, 0)
            editText.addTextChangedListener(watcher)
        } else {
            editText.removeTextChangedListener(watcher)
        }
    }

    /**
     * FrameLayout does not pass its enabled state to its children, so the EditText is toggled here
     * as well.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        editText.isEnabled = enabled
    }

    override fun setError(error: String) {
        editText.error = error
    }

    override fun setText(text: String) {
        editText.setText(text)
    }
}
