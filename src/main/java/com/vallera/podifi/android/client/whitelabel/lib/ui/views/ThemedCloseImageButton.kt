/*
 * Themes a layered close icon on attach and, compared with MabCloseImageButton, swaps the roles of
 * the colors. The background layer is filled with the primary theme color, and both rotated bars
 * get a SRC_OVER filter in the background theme color. The layers are found by id, and a missing
 * or differently typed layer is skipped through safe casts.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import app.form.ThemeStyler

class ThemedCloseImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : AppCompatImageButton(context, attrs) {

    val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    public final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Tint the background layer and both rotated bars of the close icon
        val drawable = drawable
        // A null layer makes every lookup below short-circuit, so an image that is not a
        // LayerDrawable is left untouched.
        val layer = if (drawable is LayerDrawable) drawable else null
        (layer?.findDrawableByLayerId(2131362062) as? GradientDrawable)?.also { lay ->
            lay.setColor(helper.getThemeColor(ThemeAttr.primary))
        }
        (layer?.findDrawableByLayerId(2131362063) as? RotateDrawable)?.drawable?.also { l1 ->
            (l1 as? GradientDrawable)?.also { ll1 ->
                ll1.setColorFilter(helper.getThemeColor(ThemeAttr.background), PorterDuff.Mode.SRC_OVER)
            }
        }
        (layer?.findDrawableByLayerId(2131362064) as? RotateDrawable)?.drawable?.also { l2 ->
            (l2 as? GradientDrawable)?.also { ll2 ->
                ll2.setColorFilter(helper.getThemeColor(ThemeAttr.background), PorterDuff.Mode.SRC_OVER)
            }
        }
    }
}
