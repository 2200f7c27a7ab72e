package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.form.ThemeStyler

/**
 * View that reads its theme attributes and lets a [ThemeStyler] style it once it is attached.
 */
class ThemedView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    val helper = ThemeStyler(this.context)

    /**
     * attrs is only available during construction, so attributes are read here; styling waits
     * until the view is attached.
     */
    init {
        helper.readAttributes(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.applyBackground(this, null)
    }
}
