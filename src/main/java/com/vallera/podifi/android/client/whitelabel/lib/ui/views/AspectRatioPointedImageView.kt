package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import app.form.OverlayDrawer
import app.form.OverlayLayer

/**
 * Aspect ratio image view that draws an optional overlay and an optional text overlay
 * on top of its content.
 */
open class AspectRatioPointedImageView : AspectRatioImageView {

    var drawer: OverlayLayer? = null

    var textDrawer: OverlayDrawer? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    /**
     * Overlays are drawn after the image content, so they appear on top of it, and the badge layer
     * is drawn before the text layer.
     */
    public final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawer?.drawBadge(canvas)
        textDrawer?.draw(canvas)
    }
}
