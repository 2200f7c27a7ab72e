/*
 * Row view holder that shows one line of text. bindText paints the text view with the theme's card
 * base colour and then sets the text; when the layout has no R.id.text view, both steps are
 * skipped.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr

class TextRowViewHolder(parent: RecyclerView) : ConsumerViewHolder(
  parent, 2131558469
) {
  val textView: TextView? = itemView.findViewById(R.id.text)

  fun bindText(text: String?) {
    textView?.apply {
      val application = context.applicationContext as WhiteLabelApplication
      setBackgroundColor(application.objectHolder.configurationOrDefault.themeHolder.getColor(ThemeAttr.cardBase))
    }
    textView?.text = text
  }
}
