/*
 * A CardView that the ThemeStyler styles on attach, with a flat look: zero elevation, and corners
 * rounded only when round is set.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import app.form.ThemeStyler

class MabHomeItemCardView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    open val helper = ThemeStyler(getContext())

    /**
     * Read only in onAttachedToWindow, so set it before the view is attached; changing it later
     * has no effect until the view attaches again.
     */
    var round = false

    init {
        helper.readAttributes(attrs)
    }

    public final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.applyBackground(this, null)
        // round true gives an 8dp corner radius and false gives square corners.
        radius = round.let { UiUtils.dpToPixels(if (it) 8f else 0f, context) }
        cardElevation = UiUtils.dpToPixels(0f, context)
    }
}
