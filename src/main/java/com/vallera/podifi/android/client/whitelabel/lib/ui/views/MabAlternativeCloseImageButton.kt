/*
 * Colours a close button whose drawable is a layer list. Once the view is attached, it fills the
 * background layer with the theme's transparent colour and tints the shapes inside the two rotated
 * line layers with the offer home background colour. The theme colours come from a ThemeStyler
 * that reads this view's XML attributes at construction.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.util.AttributeSet
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import app.form.ThemeStyler
import androidx.appcompat.widget.AppCompatImageButton

class MabAlternativeCloseImageButton(context: Context, attrs: AttributeSet?) : AppCompatImageButton(context, attrs) {

    val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    /**
     * Each step is skipped without error when the drawable is not a LayerDrawable, or when a layer
     * is missing or of another type, because every cast here is a safe cast.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val ld = this.drawable as? LayerDrawable
        (ld?.findDrawableByLayerId(R.id.mab_background) as? GradientDrawable)?.apply {
            setColor(helper.getThemeColor(ThemeAttr.transparent))
        }
        ((ld?.findDrawableByLayerId(R.id.mab_line1) as? RotateDrawable)?.drawable as? GradientDrawable)?.apply {
            // SRC_OVER draws the theme colour over the line shape's own pixels.
            setColorFilter(
                helper.getThemeColor(ThemeAttr.offerHomeBackground),
                PorterDuff.Mode.SRC_OVER
            )
        }
        ((ld?.findDrawableByLayerId(R.id.mab_line2) as? RotateDrawable)?.drawable as? GradientDrawable)?.apply {
            setColorFilter(
                helper.getThemeColor(ThemeAttr.offerHomeBackground),
                PorterDuff.Mode.SRC_OVER
            )
        }
    }

}
