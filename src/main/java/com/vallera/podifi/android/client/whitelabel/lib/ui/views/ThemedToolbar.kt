/*
 * A toolbar that applies the theme background on attachment and then colours its title. If the
 * layout gave a text colour key, the title takes that theme colour, or a warning is logged when
 * the theme has none. Without a key, the title takes the configured background colour. A
 * back-arrow icon, tinted with the selected bottom-menu text colour, then becomes the navigation
 * icon.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.content.res.AppCompatResources
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import logging.AppLogger
import app.form.ThemeStyler

class ThemedToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {
    /**
     * Created lazily on first access, which happens in the init block below.
     */
    val helper: ThemeStyler by lazy { ThemeStyler(getContext()) }

    init {
        helper.readAttributes(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.applyBackground(this, null)
        val textColorKey = helper.textColorKey
        if (textColorKey != null) {
            val color = helper.getTheme().findColorByKey(textColorKey)
            if (color != null) {
                setTitleTextColor(color)
            } else {
                AppLogger.warn(
                    "Could not apply text color mapping $textColorKey for toolbar there is no colour defined for it"
                )
            }
        } else {
            // This branch needs the styler's context; if the reference yields null, neither the
            // title colour nor the icon is set.
            val ctx = helper.contextRef.get()
            if (ctx != null) {
                val stylingHolder =
                    (ctx.applicationContext as WhiteLabelApplication).objectHolder
                        .configurationOrDefault.themeHolder
                setTitleTextColor(stylingHolder.getColor(ThemeAttr.background))
                val drawable =
                    AppCompatResources.getDrawable(ctx, R.drawable.ic_arrow_back_black_24dp)
                if (drawable != null) {
                    val centreTextColor =
                        (ctx.applicationContext as WhiteLabelApplication).objectHolder
                            .configurationOrDefault.themeHolder.getColor(ThemeAttr.bottomMenuTextSelected)
                    // Below API 30 the PorterDuff filter is used, otherwise the BlendMode one;
                    // both use SRC_ATOP, so only the icon's opaque pixels take the colour.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        drawable.setColorFilter(centreTextColor, PorterDuff.Mode.SRC_ATOP)
                    } else {
                        drawable.colorFilter = BlendModeColorFilter(centreTextColor, BlendMode.SRC_ATOP)
                    }
                    // A failure to set the icon is logged instead of ending attachment with an
                    // exception.
                    try {
                        navigationIcon = drawable
                    } catch (e: IllegalStateException) {
                        AppLogger.error(e, "Could not set navigation icon")
                    }
                }
            }
        }
    }
}
