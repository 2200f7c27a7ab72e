/*
 * An image button that recolours the layers of its layer-list image with the theme background
 * colour when attached. If the outer mark layer is a gradient, that colour becomes its fill. If
 * the inner mark layer is a rotate drawable wrapping a gradient, the wrapped gradient gets the
 * colour as a filter. A missing layer or an unexpected drawable type just skips that step.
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

class ThemedStampCounterImageButton(context: Context, attrs: AttributeSet?) :
    AppCompatImageButton(context, attrs) {
    val helper: ThemeStyler = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val drawable = drawable
        // Null unless the current image is a LayerDrawable, which turns every later layer lookup
        // into a no-op.
        val layerDrawable =
            (if (drawable is LayerDrawable) drawable else null)
        val gradientDrawable =
            layerDrawable?.findDrawableByLayerId(R.id.markOuterLayer) as? GradientDrawable
        gradientDrawable?.let {
            it.setColor(helper.getThemeColor(ThemeAttr.background))
        }
        val rotateDrawable =
            layerDrawable?.findDrawableByLayerId(R.id.markInnerLayer) as? RotateDrawable
        val rotateLayerDrawable = rotateDrawable?.drawable
        val gradientDrawable2 =
            if (rotateLayerDrawable is GradientDrawable) rotateLayerDrawable else null
        gradientDrawable2?.let {
            it.setColorFilter(
                helper.getThemeColor(ThemeAttr.background),
                PorterDuff.Mode.SRC_OVER
            )
        }
    }
}
