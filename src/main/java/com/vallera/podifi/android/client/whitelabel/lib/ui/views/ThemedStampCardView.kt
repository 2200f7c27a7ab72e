/*
 * A card view that, on attachment, applies the theme background and then sets a 10 dp corner
 * radius and a 2 dp elevation, each converted through UiUtils.dpToPixels.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import app.form.ThemeStyler

class ThemedStampCardView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {
    val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.applyBackground(this, null)
        radius = UiUtils.dpToPixels(10f, context)
        cardElevation = UiUtils.dpToPixels(2f, context)
    }
}
