/*
 * Shows one opt-in question as either a yes/no radio pair or a single checkbox, chosen by whether
 * optin.type equals "radio". The constructor inflates optional_field, hides the unused control's
 * wrapper, places the separator below the visible one and installs a listener on the visible
 * control. Every later method branches on the same type test. Values travel as strings: getValue
 * reports "true", "false" or "" for no answer, and setValue accepts "true" or "1" as yes. clear
 * tints the question or hint red, and changeListener only holds what setChangeListener is given.
 */
package app.form

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.model.Optin
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.R

class OptinView2(context: Context, val optin: Optin) : RelativeLayout(context), ValueInput {
	@JvmField var changeListener: ChangeListener? = null

	val radioTitle: TextView
	val radioGroup: RadioGroup
	val yesButton: RadioButton
	val noButton: RadioButton

	@JvmField val checkBox: CheckBox
	@JvmField var checkboxActive: Boolean = false

	val separator: View

	init {
		val view = LayoutInflater.from(getContext()).inflate(R.layout.optional_field, this, false)

		val title = view.findViewById<TextView>(R.id.optin_title)
		radioTitle = view.findViewById(R.id.optin_question)
		radioGroup = view.findViewById(R.id.optin_group)
		yesButton = view.findViewById(R.id.optin_yes)
		noButton = view.findViewById(R.id.optin_no)
		val checkboxLabel = view.findViewById<TextView>(R.id.optin_label)
		checkBox = view.findViewById(R.id.optin_check)
		separator = view.findViewById(R.id.separator)

		addView(view)

		title.text = optin.label
		tag = optin.name

		// The palette comes from the application's configuration, or its default. It supplies the
		// accent used for the radio question text and the required hint.
		val palette = (getContext().applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder

		val accentColor = palette.getColor(ThemeAttr.primary)

		if (optin.type == "radio") {
			view.findViewById<View>(R.id.optin_check_wrapper).visibility = GONE
			setSeparatorBelow(R.id.wrapper_fragment)
			radioTitle.setTextColor(accentColor)
			// The question line stays visible only for a mandatory radio opt-in.
			if (!optin.mandatory) {
				radioTitle.visibility = GONE
			}

			radioGroup.setOnCheckedChangeListener(ChoiceGroupRadioListener(this))
		} else {
			view.findViewById<View>(R.id.wrapper_fragment).visibility = GONE
			setSeparatorBelow(R.id.optin_check_wrapper)
			checkboxLabel.text = optin.text
			if (optin.mandatory) {
				checkBox.hint = AppUtils.getThemeString(checkBox.context, R.string.required)
				checkBox.setHintTextColor(accentColor)
			}

			checkBox.setOnCheckedChangeListener(HintColorToggleListener(this, accentColor))
		}
	}

	private fun setSeparatorBelow(id: Int) {
		// The rule is added to the existing RelativeLayout params, which are then reassigned so
		// the separator is laid out again below the given view.
		val layoutParams = separator.layoutParams as LayoutParams
		layoutParams.addRule(BELOW, id)
		separator.layoutParams = layoutParams
	}

	/**
	 * Marks the opt-in by turning the radio question, or the checkbox hint, red.
	 */
	override fun clear() {
		if (optin.type == "radio") {
			radioTitle.setTextColor(Color.RED)
		} else {
			checkBox.setHintTextColor(Color.RED)
		}
	}

	override fun getValue(): String {
		return if (optin.type == "radio") {
			// checkedRadioButtonId is -1 when nothing is picked, which gives "". Picking optin_yes
			// gives "true", and any other button gives "false".
			val optionResult = radioGroup.checkedRadioButtonId
			if (optionResult == -1) {
				""
			} else if (optionResult == R.id.optin_yes) "true" else "false"
		} else if (!checkboxActive) {
			""
		} else if (checkBox.isChecked) "true" else "false"
	}

	override fun isChecked(): Boolean {
		return if (optin.type == "radio") {
			// A radio opt-in counts as checked once either button is picked, so an answer of no
			// also returns true here.
			radioGroup.checkedRadioButtonId != -1
		} else {
			checkBox.isChecked
		}
	}

	override fun setChangeListener(listener: ChangeListener?) {
		// Only stores the listener; no method in this class calls it.
		this.changeListener = listener
	}

	override fun setEnabled(enabled: Boolean) {
		super.setEnabled(enabled)
		// Disabling a RadioGroup does not disable its buttons, so both buttons are set as well.
		if (optin.type == "radio") {
			radioGroup.isEnabled = enabled
			yesButton.isEnabled = enabled
			noButton.isEnabled = enabled
		} else {
			checkBox.isEnabled = enabled
		}
	}

	override fun setValue(value: String?) {
		// For a radio opt-in, "1" or "true" selects yes, "0" or "no" selects no, and null or ""
		// leaves nothing selected. For a checkbox, only "true" and "1" tick it and any other value
		// clears it.
		if (optin.type == "radio") {
			radioGroup.check(-1)
			if (value == null || value.isEmpty()) {
				radioGroup.check(-1)
			} else if ("true" == value || "1" == value) {
				radioGroup.check(R.id.optin_yes)
			} else {
				radioGroup.check(R.id.optin_no)
			}
		} else checkBox.isChecked = "true" == value || "1" == value
	}
}
