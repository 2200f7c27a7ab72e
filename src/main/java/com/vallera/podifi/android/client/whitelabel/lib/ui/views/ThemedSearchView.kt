/*
 * A search view that applies the theme font to its inner query text field when attached. It finds
 * that field by the search_src_text id; if no such child exists, nothing is styled.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.vallera.podifi.android.client.whitelabel.lib.R
import app.form.ThemeStyler

class ThemedSearchView(context: Context, attrs: AttributeSet?) : SearchView(context, attrs) {
    val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val textView = findViewById<TextView>(R.id.search_src_text)
        if (textView != null) {
            helper.applyFont(textView)
        }
    }
}
