package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.widget.CompoundButton
import android.widget.TextView
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr

/**
 * For checkboxes that change label colors as well
 */
class ThemeCheckListener(fragment: RegistrationFragment, textView: TextView, private val tag: String) :
    CompoundButton.OnCheckedChangeListener {
    private var owner: RegistrationFragment
    private var label: TextView

    init {
        owner = fragment
        label = textView
    }

    /**
     * Only labels whose tag is listed in the owner's requiredFields are recolored. Checked turns the
     * label black; unchecked restores the theme's primary color. Labels for other tags keep their
     * current color.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, onOff: Boolean) {
        val fragment = owner
        val textView = label
        if (fragment.requiredFields.contains(tag)) {
            if (onOff) {
                textView.setTextColor(fragment.resources.getColor(R.color.black))
            } else {
                val themeHolder = (textView.context.applicationContext as WhiteLabelApplication).objectHolder
                    .configurationOrDefault.themeHolder
                textView.setTextColor(themeHolder.getColor(ThemeAttr.primary))
            }
        }
    }
}
