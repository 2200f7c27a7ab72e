/*
 * A radio button whose button is tinted with the theme's button colour, applied on attachment
 * together with the styler's text and font. Every enable or disable call resets the tint: the full
 * colour when enabled, the same colour at reduced alpha when disabled.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.core.graphics.ColorUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import app.form.ThemeStyler
import androidx.core.widget.CompoundButtonCompat
import androidx.appcompat.widget.AppCompatRadioButton

class ThemedRadioButton(context: Context?, attrs: AttributeSet?) : AppCompatRadioButton(context, attrs) {
    var helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val buttonColor = helper.getThemeColor(ThemeAttr.button)
        CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(buttonColor))
        helper.applyText(this)
        helper.applyFont(this)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        val buttonColor = helper.getThemeColor(ThemeAttr.button)
        // Alpha 96 out of 255 gives about 38% opacity; for example, opaque 0xFF2196F3 becomes
        // 0x602196F3.
        CompoundButtonCompat.setButtonTintList(
            this, if (enabled) ColorStateList.valueOf(buttonColor) else ColorStateList.valueOf(
                ColorUtils.setAlphaComponent(buttonColor, 96)
            )
        )
    }
}
