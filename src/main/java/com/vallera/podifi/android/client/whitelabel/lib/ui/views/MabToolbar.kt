/*
 * A Toolbar that the ThemeStyler styles on attach, after which its background is set to the
 * configuration's bottomMenu color.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import app.form.ThemeStyler

class MabToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {

    /**
     * The init block reads helper, so the lazy value is created during construction anyway.
     */
    val helper by lazy { ThemeStyler(getContext()) }

    init {
        helper.readAttributes(attrs)
    }

    public final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Order matters here: the solid color set below overrides whatever background this call
        // sets.
        helper.applyBackground(this, null)
        // If contextRef.get() returns null, only the bottomMenu color step is skipped.
        helper.contextRef.get()?.let { context ->
            (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder.getColor(ThemeAttr.bottomMenu).also { color ->
                setBackgroundColor(color)
            }
        }
    }
}
