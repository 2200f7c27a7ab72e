/*
 * An open relative layout that reads theme attributes at construction and applies the theme
 * background on attachment. The attach hook is final, so subclasses cannot override this step.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.form.ThemeStyler

open class ThemedRelativeLayout(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.applyBackground(this, null)
    }
}
