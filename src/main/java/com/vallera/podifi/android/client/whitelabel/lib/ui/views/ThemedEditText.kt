/*
 * An edit text that reads theme attributes at construction and applies the styler's text style on
 * attachment and again after every setEnabled call.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import app.form.ThemeStyler
import androidx.appcompat.widget.AppCompatEditText

class ThemedEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.applyTextStyle(this)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        helper.applyTextStyle(this)
    }
}
