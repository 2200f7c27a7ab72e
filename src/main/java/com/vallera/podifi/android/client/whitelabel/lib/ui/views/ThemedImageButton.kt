/*
 * An image button whose content description comes from the configured theme's string resources. On
 * attachment the text is looked up through the application's current or default configuration, but
 * only if the attributes named a description resource and the styler's context reference yields a
 * context. Otherwise the existing description stays.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import app.form.ThemeStyler
import androidx.appcompat.widget.AppCompatImageButton

class ThemedImageButton(context: Context, attrs: AttributeSet?) : AppCompatImageButton(context, attrs) {
    val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val contentDescRes = helper.contentDescRes
        if (contentDescRes != null) {
            val ctx = helper.contextRef.get()
            if (ctx != null) {
                contentDescription = (ctx.applicationContext as WhiteLabelApplication)
                    .objectHolder.configurationOrDefault.themeHolder
                    .getStringResource(contentDescRes)
            }
        }
    }
}
