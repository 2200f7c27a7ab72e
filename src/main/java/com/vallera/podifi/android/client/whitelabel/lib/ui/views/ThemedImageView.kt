/*
 * An image view that tints its drawable with a theme colour on attachment, draws optional overlays
 * over its image, and reports image or background changes to a listener. The tint multiplies the
 * drawable by the colour found for the background colour key, using the filter API that suits the
 * running SDK level. Overlays are drawn after the normal image, so they appear above it.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener
import app.form.OverlayDrawer
import app.form.OverlayLayer
import app.form.ThemeStyler

open class ThemedImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    val helper = ThemeStyler(getContext())

    /**
     * When set, background-resource and image-drawable changes are forwarded to it; it must be a
     * FormChangeHandler for the cast to succeed.
     */
    var changeListener: ChangeListener? = null

    /**
     * Optional badge layer and text overlay, drawn over the image in onDraw; a null value skips
     * that overlay.
     */
    var drawer: OverlayLayer? = null
    var textDrawer: OverlayDrawer? = null

    init {
        helper.readAttributes(attrs)
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val color = helper.getTheme().findColorByKey(helper.backgroundColorKey)
        if (color != null && drawable != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
            } else {
                drawable.colorFilter = BlendModeColorFilter(color, BlendMode.MULTIPLY)
            }
        }
    }

    final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (drawer != null) {
            drawer!!.drawBadge(canvas)
        }
        if (textDrawer != null) {
            textDrawer!!.draw(canvas)
        }
    }

    override fun setBackgroundResource(resId: Int) {
        super.setBackgroundResource(resId)
        if (changeListener != null) {
            (changeListener as app.handler.FormChangeHandler).onFieldChanged()
        }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (changeListener != null) {
            (changeListener as app.handler.FormChangeHandler).onFieldChanged()
        }
    }
}
