/*
 * Inflates a banner layout with a message text and a button text into this themed layout, then
 * tints both texts with a colour looked up in the app's theme palette by a key read from the
 * view's XML attributes. Callers set the two strings through the properties and attach a click
 * listener to the button.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeColorPalette

open class BannerView(context: Context, attrs: AttributeSet) : ThemedRelativeLayout(context, attrs) {

    val textView: TextView
    val buttonView: TextView

    init {
        val view = View.inflate(context, R.layout.banner_view, this)
        textView = view.findViewById(R.id.bv_message)
        buttonView = view.findViewById(R.id.bv_button)
        setup(attrs)
    }

    private fun setup(attrs: AttributeSet) {
        val attr = context.obtainStyledAttributes(attrs, R.styleable.Primary)

        val appColorAttr = attr.getString(R.styleable.Primary_appColorAttr)
        // The palette is reached through the application object, so the context's application must
        // be a WhiteLabelApplication or this cast throws.
        val themePalette : ThemeColorPalette = (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
        val appColor = themePalette.findColorByKey(appColorAttr)

        // When the lookup gives null, both texts keep the colours from the layout.
        appColor?.let {
            textView.setTextColor(it)
            buttonView.setTextColor(it)
        }

        attr.recycle()
    }

    open var messageText: String
        get() {
            return textView.text.toString()
        }
        set(txt) {
            textView.text = txt
        }
    open var buttonText: String
        get() {
            return buttonView.text.toString()
        }
        set(txt) {
            buttonView.text = txt
        }

    open fun setButtonOnClickListener(listener: View.OnClickListener) {
        buttonView.setOnClickListener(listener)
    }

}
