/*
 * A text view that applies the theme text style on attachment and after each enabled change. It
 * can also turn the URL spans in its current text into clickable spans that call a supplied
 * callback. The wrapping works only on the text already set, so it must be called after that text
 * and again whenever the text is replaced.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import app.form.ThemeStyler
import app.form.UrlClickSpan
import androidx.appcompat.widget.AppCompatTextView

class ThemedTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    val helper = ThemeStyler(getContext())

    init {
        helper.readAttributes(attrs)
    }

    fun setAutoTextSize(autoTextSize: Float) {
        // A single preset size fixes the text at that size truncated to an int, for example 14.7
        // becomes 14; unit 0 is TypedValue.COMPLEX_UNIT_PX.
        setAutoSizeTextTypeUniformWithPresetSizes(intArrayOf(autoTextSize.toInt()), 0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.applyTextStyle(this)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        helper.applyTextStyle(this)
    }

    /**
     * Replaces the URL spans of the current text with clickable spans and enables link clicks
     *
     * @param callback that is ran when the link is clicked
     */
    fun wrapUrlSpans(callback: Function1<Any?, Any?>) {
        val spannableStringBuilder = SpannableStringBuilder.valueOf(text)
        val urls = spannableStringBuilder.getSpans(0, spannableStringBuilder.length, URLSpan::class.java)
        for (urlSpan in urls) {
            val clickableSpan = UrlClickSpan(urlSpan, callback)
            // The new span copies the URL span's range before that span is removed, so positions
            // must be read before removal.
            spannableStringBuilder.setSpan(
                clickableSpan,
                spannableStringBuilder.getSpanStart(urlSpan),
                spannableStringBuilder.getSpanEnd(urlSpan),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.removeSpan(urlSpan)
        }
        text = spannableStringBuilder
        movementMethod = LinkMovementMethod.getInstance()
    }
}
