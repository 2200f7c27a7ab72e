/*
 * Themes a close button whose image is a layered icon, once the button is attached to a window.
 * The constructor hands the XML attributes to a ThemeStyler. On attach, the method looks up three
 * layers by id in the image: it fills the background layer with the transparent theme color and
 * tints both rotated bars with the primary theme color. Each layer is handled on its own, so a
 * missing or differently typed layer skips only its own step.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import app.form.ThemeStyler

class MabCloseImageButton(context: Context, attrs: AttributeSet?) : AppCompatImageButton(context, attrs) {

    val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    public final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Tint the background layer and both rotated bars of the close icon
        val drawable: Drawable? = getDrawable()
        // When the image is not a LayerDrawable, layerDrawable is null and every later lookup
        // yields null, so nothing is tinted.
        val layerDrawable = if (drawable is LayerDrawable) drawable else null
        // findDrawableByLayerId returns null when no layer has this id, and the GradientDrawable
        // check that follows also turns a layer of another type into null.
        val findDrawableByLayerId = if (layerDrawable != null) layerDrawable.findDrawableByLayerId(2131362062) else null
        val gradientDrawable = if (findDrawableByLayerId is GradientDrawable) findDrawableByLayerId else null
        if (gradientDrawable != null) {
            // setColor replaces the shape's fill color.
            gradientDrawable.setColor(helper.getThemeColor(ThemeAttr.transparent))
        }
        val findDrawableByLayerId2 = if (layerDrawable != null) layerDrawable.findDrawableByLayerId(2131362063) else null
        val rotateDrawable = if (findDrawableByLayerId2 is RotateDrawable) findDrawableByLayerId2 else null
        // The filter goes on the inner GradientDrawable, so the RotateDrawable still rotates the
        // tinted bar.
        val drawable2 = if (rotateDrawable != null) rotateDrawable.drawable else null
        val gradientDrawable2 = if (drawable2 is GradientDrawable) drawable2 else null
        if (gradientDrawable2 != null) {
            // SRC_OVER draws the filter color over the bar's own pixels, so an opaque primary
            // color fully hides the bar's original color.
            gradientDrawable2.setColorFilter(helper.getThemeColor(ThemeAttr.primary), PorterDuff.Mode.SRC_OVER)
        }
        val findDrawableByLayerId3 = if (layerDrawable != null) layerDrawable.findDrawableByLayerId(2131362064) else null
        val rotateDrawable2 = if (findDrawableByLayerId3 is RotateDrawable) findDrawableByLayerId3 else null
        val drawable3 = if (rotateDrawable2 != null) rotateDrawable2.drawable else null
        val gradientDrawable3 = if (drawable3 is GradientDrawable) drawable3 else null
        if (gradientDrawable3 != null) {
            gradientDrawable3.setColorFilter(helper.getThemeColor(ThemeAttr.primary), PorterDuff.Mode.SRC_OVER)
        }
    }
}
