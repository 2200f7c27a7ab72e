/*
 * A button that hands its XML attributes to a ThemeStyler and reapplies its button style on attach
 * and on every change to its enabled state.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import app.form.ThemeStyler

class ThemedButton @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.applyButtonStyle(this)
    }

    /**
     * The style is reapplied after super.setEnabled, so it sees the new enabled value.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        helper.applyButtonStyle(this)
    }
}
