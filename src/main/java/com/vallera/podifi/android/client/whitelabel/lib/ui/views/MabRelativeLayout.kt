/*
 * A RelativeLayout that hands its XML attributes to a ThemeStyler and has it apply the background
 * each time the view is attached.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.form.ThemeStyler

/**
 * The class is open, but onAttachedToWindow is final, so subclasses cannot change the attach-time
 * styling.
 */
open class MabRelativeLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    public final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.applyBackground(this, null)
    }
}
