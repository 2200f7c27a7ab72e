/*
 * Builds an opt-in input from an Optin model and exchanges its answer as the strings "true",
 * "false" or "". The inflated layout holds both a yes/no radio group and a checkbox. The
 * constructor hides whichever one optin.type does not select. Every later method branches on the
 * same optin.type == "radio" test, so only one of the two controls is ever read or written.
 */
package app.form

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.model.Optin
import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr

/**
 * Opt-in prompt shown either as a yes/no radio group or as a checkbox.
 */
class OptinView(context: Context, private val optin: Optin) : FrameLayout(context), ValueInput {
    @JvmField var changeListener: ChangeListener? = null
    /**
     * Gates getValue in checkbox mode: while false, getValue returns "" even when the box is
     * ticked. isChecked ignores this flag.
     */
    @JvmField var checkable = false
    @JvmField val radioHint: TextView
    private val radioGroup: RadioGroup
    private val yesButton: RadioButton
    private val noButton: RadioButton
    @JvmField val checkBox: CheckBox

    init {
        // Inflated with attachToRoot false, so v is the layout's own root. Its children are looked
        // up on v before addView attaches it.
        val v = LayoutInflater.from(context).inflate(R.layout.view_opt_in, this, false)
        val titleText = v.findViewById<TextView>(R.id.opt_in_title)
        radioHint = v.findViewById(R.id.opt_in_hint)
        radioGroup = v.findViewById(R.id.opt_in_group)
        yesButton = v.findViewById(R.id.opt_in_yes)
        noButton = v.findViewById(R.id.opt_in_no)
        val checkLabel = v.findViewById<TextView>(R.id.opt_in_label)
        checkBox = v.findViewById(R.id.opt_in_checkbox)
        addView(v)
        titleText.text = optin.label
        // The tag carries the opt-in name, so a parent can find this view with findViewWithTag.
        tag = optin.name

        // The cast assumes the application object is a WhiteLabelApplication; any other
        // application class throws ClassCastException here.
        val shop = (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault
        val primaryColor = shop.themeHolder.getColor(ThemeAttr.primary)

        // Exact, case-sensitive match. Any other type value takes the checkbox branch.
        if (optin.type == "radio") {
            v.findViewById<View>(R.id.opt_in_checkbox_wrapper).visibility = View.GONE
            if (optin.mandatory) {
                radioHint.visibility = View.VISIBLE
                radioHint.text = AppUtils.getThemeString(v.context, R.string.mandatory_hint)
                radioHint.setTextColor(primaryColor)
            }
            // Radio mode installs only this listener, and it receives this whole view rather than
            // the group.
            radioGroup.setOnCheckedChangeListener(ChoiceRadioListener(this))
        } else {
            v.findViewById<View>(R.id.opt_in_wrapper).visibility = View.GONE
            checkLabel.text = optin.text
            if (optin.mandatory) {
                checkBox.hint = AppUtils.getThemeString(checkBox.context, R.string.mandatory_hint)
                checkBox.setHintTextColor(primaryColor)
            }
            // The listener is installed whether or not the opt-in is mandatory, and it is given
            // the theme's primary color.
            checkBox.setOnCheckedChangeListener(HintColorCheckListener(this, primaryColor))
        }
    }

    /**
     * Sets the hint color to red and changes no value. If a radio opt-in is not mandatory,
     * radioHint stays GONE, so nothing visible changes.
     */
    override fun clear() {
        if (optin.type == "radio") {
            radioHint.setTextColor(Color.RED)
        } else {
            checkBox.setHintTextColor(Color.RED)
        }
    }

    override fun getValue(): String {
        if (optin.type == "radio") {
            val checkedButton = radioGroup.checkedRadioButtonId
            // RadioGroup reports -1 when no button is checked, so an unanswered radio opt-in
            // yields "".
            if (checkedButton == -1) return ""
            // Any checked button other than the yes button, which in this layout is the no button,
            // yields "false".
            return if (checkedButton == R.id.opt_in_yes) {
                "true"
            } else {
                "false"
            }
        }

        if (!checkable) return ""
        return if (checkBox.isChecked) "true" else "false"
    }

    /**
     * In radio mode this means answered: choosing "no" still returns true. In checkbox mode it
     * means ticked.
     */
    override fun isChecked(): Boolean {
        return if (optin.type == "radio"){
            radioGroup.checkedRadioButtonId != -1
        } else {
            checkBox.isChecked
        }
    }

    override fun setChangeListener(listener: ChangeListener?) {
        this.changeListener = listener
    }

    /**
     * Disabling a FrameLayout does not disable its children, so the active controls are disabled
     * explicitly as well.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (optin.type == "radio") {
            radioGroup.isEnabled = enabled
            yesButton.isEnabled = enabled
            noButton.isEnabled = enabled
        } else {
            checkBox.isEnabled = enabled
        }
    }

    /**
     * Radio mapping: null or "" clears the selection; "true" or "1" selects yes; anything else,
     * such as "false", "0" or "yes", selects no. RadioGroup.check notifies its
     * OnCheckedChangeListener, so ChoiceRadioListener also runs for these programmatic changes.
     */
    override fun setValue(value: String?) {
        if (optin.type == "radio") {
            radioGroup.check(-1)
            if (value == null || value.isEmpty()) {
                radioGroup.check(-1)
            } else if (value == "true" || value == "1") {
                radioGroup.check(R.id.opt_in_yes)
            } else {
                radioGroup.check(R.id.opt_in_no)
            }
        } else {
            // Only "true" or "1" ticks the box; null and every other string untick it.
            checkBox.isChecked = (value == "true" || value == "1")
        }
    }
}
