/*
 * A card view that reads its theme attributes at construction and does all its styling once
 * attached to a window. It applies the theme background, sets a 5 dp corner radius, then sets a
 * rounded drawable as the background, outlined by a 2 dp stroke in the configured offer-home text
 * colour. Last, it gives each direct child one fixed resource colour.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import androidx.core.content.ContextCompat
import app.form.ThemeStyler
import androidx.core.view.children

class ThemedCopyCardView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {
    val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.applyBackground(this, null)
        radius = UiUtils.dpToPixels(5f, context)
        // The resource is cast straight to GradientDrawable, so round_card must inflate to one or
        // attachment throws ClassCastException.
        val drawable: GradientDrawable =
            ContextCompat.getDrawable(context, R.drawable.round_card) as GradientDrawable
        drawable.setStroke(
            UiUtils.dpToPixels(2f, context).toInt(),
            (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault
                .themeHolder.getColor(ThemeAttr.offerHomeText)
        )
        background = drawable

        // Recolour every child view
        children.forEach { v ->
            (v as View).setBackgroundColor(
                ContextCompat.getColor(context, 2131100622)
            )
        }
    }

}
