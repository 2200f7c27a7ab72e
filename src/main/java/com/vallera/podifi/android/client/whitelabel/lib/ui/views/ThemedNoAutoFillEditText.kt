/*
 * A text input field that reads theme attributes at construction and applies the theme text style
 * when attached. It reports no autofill type, so the autofill framework neither fills nor saves
 * it. Unlike the plain edit text, it does not restyle itself on enabled-state changes.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import app.form.ThemeStyler

class ThemedNoAutoFillEditText(context: Context, attrs: AttributeSet) : TextInputEditText(context, attrs) {
    val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.applyTextStyle(this)
    }

    override fun getAutofillType(): Int {
        // Opt this field out of autofill
        return AUTOFILL_TYPE_NONE
    }
}
