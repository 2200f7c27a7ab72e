/*
 * An AppBarLayout that gets the configuration's primary color as its background on attach, but
 * only when no view with a certain id is inside it. The XML attributes are handed to a ThemeStyler
 * at construction.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import app.form.ThemeStyler

class ThemedAppBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs) {

    val helper by lazy { ThemeStyler(getContext()) }

    init {
        helper.readAttributes(attrs)
    }

    /**
     * Unlike the other views here, this override is not final, so subclasses can replace the
     * attach-time logic.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // findViewById searches this view and all its descendants, so any nested view with this id
        // turns off the background step.
        if (findViewById<View>(2131362067) == null) {
            helper.contextRef.get()?.also { context ->
                helper.applyBackground(this, (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder.getColor(ThemeAttr.primary))
            }
        }
    }
}
