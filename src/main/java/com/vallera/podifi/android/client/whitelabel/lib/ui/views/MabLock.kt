/*
 * Builds a lock overlay card from an inflated layout. At construction it colors the inner card
 * with the app configuration's button color and tints the icon and label with the button-text
 * color. On attach it applies the ThemeStyler background and removes the corner radius and
 * elevation.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import app.form.ThemeStyler

class MabLock @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    open val helper = ThemeStyler(getContext())

    init {
        // Inflating with attachToRoot false returns the layout's root view, which is then added as
        // this card's only child.
        addView(LayoutInflater.from(getContext()).inflate(2131558550, this, false))
        // The cast assumes the application object is a WhiteLabelApplication; any other
        // Application type makes it throw ClassCastException.
        val buttonColor = (getContext().applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder.getColor(ThemeAttr.button)
        val buttonTextColor = (getContext().applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder.getColor(ThemeAttr.buttonText)

        findViewById<CardView>(2131361921).setCardBackgroundColor(buttonColor)
        findViewById<ImageView>(2131362459).let { iv ->
            var icon = ContextCompat.getDrawable(iv.context, 2131230990)
            // Below API 30 the PorterDuff overload is used; otherwise a BlendModeColorFilter with
            // the same SRC_ATOP mode is set.
            if (Build.VERSION.SDK_INT < 30) {
                icon?.setColorFilter(buttonTextColor, PorterDuff.Mode.SRC_ATOP)
            } else {
                icon?.colorFilter = BlendModeColorFilter(buttonTextColor, BlendMode.SRC_ATOP)
            }
            iv.setImageDrawable(icon)
        }
        findViewById<TextView>(2131362460).setTextColor(buttonTextColor)

        // The attributes are read only after the child views are built and colored.
        helper.readAttributes(attrs)
    }

    public final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.applyBackground(this, null)
        radius = UiUtils.dpToPixels(0f, context)
        cardElevation = 0f
    }
}
