/*
 * A floating action button that tints its background from the theme when attached. The colour key
 * comes from the layout attributes read at construction. If no key was given, or the theme has no
 * colour for it, the button keeps its default tint.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.form.ThemeStyler

class ThemedFloatingActionButton(context: Context, attrs: AttributeSet?) : FloatingActionButton(context, attrs) {
    val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val backgroundColorKey = helper.backgroundColorKey
        if (backgroundColorKey != null) {
            val color = helper.getTheme().findColorByKey(backgroundColorKey)
            if (color != null) {
                backgroundTintList = ColorStateList.valueOf(color)
            }
        }
    }
}
