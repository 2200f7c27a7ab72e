/*
 * Builds a header view that greets the consumer by first name. It inflates the consumer header
 * layout, colours the greeting with the configured theme's primary colour, fills in the name
 * through a themed format string when there is one, and then adds the inflated layout as this
 * view's child.
 */
package app.form

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedTextView
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.sdk.model.Consumer
import com.vallera.podifi.android.client.whitelabel.lib.R

class ConsumerView(context: Context, val consumer: Consumer) : RelativeLayout(context) {
    init {
        // Inflating with attachToRoot false returns the layout's own root, so the lookup below
        // searches that root before addView attaches it at the end of init.
        val view = LayoutInflater.from(getContext()).inflate(R.layout.consumer_header_layout, this, false)
        val greeting = view.findViewById<ThemedTextView>(R.id.consumer_greeting)
        val whiteLabelApp = greeting.context.applicationContext as WhiteLabelApplication
        val themeHolder = whiteLabelApp.objectHolder.configurationOrDefault.themeHolder
        greeting.setTextColor(themeHolder.getColor(ThemeAttr.primary))
        // When firstName is null, the greeting keeps whatever text the layout declares.
        consumer.firstName?.let {
            greeting.text = String.format(AppUtils.getThemeString(greeting.context, R.string.consumer_greeting), consumer.firstName)
        }
        addView(view)
    }
}
