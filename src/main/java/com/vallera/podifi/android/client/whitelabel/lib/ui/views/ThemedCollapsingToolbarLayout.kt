/*
 * A CollapsingToolbarLayout that, on attach, sets its content scrim to the primary theme color and
 * its collapsed title to the background theme color. The XML attributes are handed to a
 * ThemeStyler at construction.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import app.form.ThemeStyler

class ThemedCollapsingToolbarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : CollapsingToolbarLayout(context, attrs) {

    val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    public final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The content scrim is the color drawn over the content as the layout collapses.
        setContentScrimColor(helper.getThemeColor(ThemeAttr.primary))
        // Only the collapsed title color is set, so the expanded title keeps its existing color.
        setCollapsedTitleTextColor(helper.getThemeColor(ThemeAttr.background))
    }
}
