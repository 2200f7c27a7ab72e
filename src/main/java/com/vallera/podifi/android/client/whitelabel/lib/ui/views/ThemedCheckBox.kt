/*
 * A checkbox whose box is tinted with the theme's button color. The box is faded to alpha 96 when
 * disabled. The tint is computed on attach and again on each setEnabled call. Both paths build the
 * color the same way and pass it to setColor, which installs a tint list.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.graphics.ColorUtils
import androidx.core.widget.CompoundButtonCompat
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import app.form.ThemeStyler

class ThemedCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs) {

    val helper = ThemeStyler(getContext())

    /**
     * Both the checked and the unchecked state map to the same color, so the tint does not change
     * when the box is toggled.
     */
    private fun setColor(@ColorInt color: Int) {
        val colors = intArrayOf(
                color,
                color
        )
        // A negative attribute in a state spec means that state is absent, so the first row
        // matches unchecked and the second matches checked.
        val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
        )
        CompoundButtonCompat.setButtonTintList(this, ColorStateList(states, colors))
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attach applies the button color, faded when the box is disabled.
        var primaryColor = helper.getThemeColor(ThemeAttr.button)
        // Alpha 96 of 255 is about 38 percent opacity, so 0xFF2196F3 becomes 0x602196F3.
        if (!isEnabled) primaryColor = ColorUtils.setAlphaComponent(primaryColor, 96)
        setColor(primaryColor)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        var primaryColor = helper.getThemeColor(ThemeAttr.button)
        // This uses the enabled argument rather than isEnabled, with the same result once super
        // has run.
        if (!enabled) {
            primaryColor = ColorUtils.setAlphaComponent(primaryColor, 96)
        }
        setColor(primaryColor)
    }
}
