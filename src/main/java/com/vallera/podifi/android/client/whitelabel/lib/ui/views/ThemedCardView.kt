/*
 * A CardView that hands its XML attributes to a ThemeStyler and, on attach, applies the background
 * and sets a 5dp corner radius.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import app.form.ThemeStyler

/**
 * Subclasses can override helper because the class is open, but the attach logic is final.
 */
open class ThemedCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    open val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    public final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.applyBackground(this, null)
        radius = UiUtils.dpToPixels(5f, context)
    }
}
