/*
 * A linear layout that reads theme attributes at construction and applies the theme background
 * through the styler each time it is attached.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.form.ThemeStyler

class ThemedLinearLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.applyBackground(this, null)
    }
}
