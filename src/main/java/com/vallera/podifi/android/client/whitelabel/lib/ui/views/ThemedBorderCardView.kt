/*
 * A CardView drawn with a themed border. On attach it applies the ThemeStyler background and sets
 * a 5dp radius. It then replaces the background with a GradientDrawable stroked 2dp wide in the
 * button color. Each direct child gets a fixed background color from resources.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import app.form.ThemeStyler

class ThemedBorderCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    public final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The background set here is replaced by the stroked drawable a few lines below.
        helper.applyBackground(this, null)
        radius = UiUtils.dpToPixels(5f, context)
        (ContextCompat.getDrawable(context, 2131230850) as GradientDrawable)
                .apply {
                    // toInt truncates the pixel width, so a value of 2.75 pixels becomes a 2-pixel
                    // stroke.
                    setStroke(UiUtils.dpToPixels(2f, context).toInt(),
                            ((context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder.getColor(ThemeAttr.button)))
                }.also { drawable ->
                    background = drawable
                }
        // children covers direct children only, and each child's own background is overwritten on
        // every attach.
        for (v in children) {
            v.setBackgroundColor(ContextCompat.getColor(context, 2131100622))
        }
    }
}
