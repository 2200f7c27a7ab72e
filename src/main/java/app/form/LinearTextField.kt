/*
 * Turns an AdditionalText description into a labelled text entry inside a LinearLayout, inflating
 * linear_field and wiring its EditText to the TextInput calls. The label, hint, hint color and tag
 * are fixed in the constructor. Later calls get and set the text, mark an error and enable or
 * disable the entry. A ChangeListener is hooked in through a TextChangeWatcher built with 1 as its
 * second argument.
 */
package app.form

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.model.AdditionalText
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.R

class LinearTextField(activity: WhiteLabelMainActivity, text: AdditionalText) : LinearLayout(activity), TextInput {

	val editText: EditText
	var watcher: TextChangeWatcher? = null

	override fun getText(): String =
		editText.text.toString()

	init {

		// attachToRoot is false, so the inflated root picks up this layout's params but must still
		// be added with addView.
		val view = LayoutInflater.from(context).inflate(R.layout.linear_field, this, false)

		val label = view.findViewById<TextView>(R.id.label)
		editText = view.findViewById(R.id.field)
		val line = view.findViewById<View>(R.id.line)

		addView(view)

		label.text = text.label
		// Only mandatory fields get the required suffix on the hint and the primary-color hint
		// tint; optional ones show text.text unchanged.
		if (text.mandatory) {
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
	 * Each non-null listener creates and adds a fresh watcher. Passing null detaches the one last
	 * kept in watcher.
	 */
	override fun setChangeListener(listener: ChangeListener?) {
		if (listener != null) {
			watcher = TextChangeWatcher(listener, 1)
			editText.addTextChangedListener(watcher)
		} else {
			editText.removeTextChangedListener(watcher)
		}
	}

	/**
	 * Disabling this layout alone would leave the EditText editable, so its state is copied
	 * across.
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
