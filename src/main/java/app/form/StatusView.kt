/*
 * Builds a themed status card from the view_status layout, configured entirely in the constructor;
 * no method updates it afterwards. isRegistered picks the title, and together with style it picks
 * the body text and whether a primary-tinted card icon is set. The card view is hidden for
 * registered users in every style, and in style 1 for everyone. The action button always
 * dispatches through ClickDispatcher on the given activity. getTintedIcon is shared through the
 * companion object.
 */
package app.form

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.net.ClickDispatcher
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedCardView
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedImageView
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import themes.themeHolder

class StatusView(context: Context, style: Int, isRegistered: Boolean, activity: WhiteLabelMainActivity): RelativeLayout(context) {
    /**
     * Property initializers run in declaration order before the init block, so the container and
     * its children exist when init uses them.
     */
    private val container = LayoutInflater.from(context).inflate(R.layout.view_status, this, false)
    private val titleView = container.findViewById<TextView>(R.id.statusTitle)
    private val bodyView = container.findViewById<TextView>(R.id.statusBody)
    private val actionButton = container.findViewById<Button>(R.id.statusActionButton)
    private val cardView = container.findViewById<ThemedCardView>(R.id.statusCard)
    private val imageView = container.findViewById<ThemedImageView>(R.id.componentImage)

    init {
        val titleColor = container.context.themeHolder().getColor(ThemeAttr.titleText)
        val textColor = container.context.themeHolder().getColor(ThemeAttr.bodyText)
        val buttonTextColor = container.context.themeHolder().getColor(ThemeAttr.buttonText)
        val buttonColor = container.context.themeHolder().getColor(ThemeAttr.button)
        val cardColor = container.context.themeHolder().getColor(ThemeAttr.backgroundSecondary)
        titleView.setTextColor(titleColor)
        bodyView.setTextColor(textColor)
        actionButton.setBackgroundColor(buttonColor)
        actionButton.setTextColor(buttonTextColor)
        container.setBackgroundColor(cardColor)

        if (isRegistered) {
            titleView.text = AppUtils.getThemeString(container.context, R.string.status_title)
        } else {
            titleView.text = AppUtils.getThemeString(container.context, R.string.no_status_title)
        }
        actionButton.setOnClickListener(ClickDispatcher(activity, 22))
        // Style 1 hides the card view in both branches; only a non-registered user gets the tinted
        // icon.
        if (style == 1) {
            if (isRegistered) {
                bodyView.text = AppUtils.getThemeString(container.context, R.string.status_text_self)
            } else {
                bodyView.text = AppUtils.getThemeString(container.context, R.string.status_text_other)
                imageView.setImageDrawable(getTintedIcon(container.context))
            }
            cardView.visibility = View.GONE
        } else if (style == 2) {
            if (isRegistered) {
                bodyView.text = AppUtils.getThemeString(container.context, R.string.loyalty_status_self)

                cardView.visibility = View.GONE
            } else {
                bodyView.text = AppUtils.getThemeString(container.context, R.string.loyalty_status_other)
                imageView.setImageDrawable(getTintedIcon(container.context))
            }
        } else {
            if (isRegistered) {
                bodyView.text = AppUtils.getThemeString(container.context, R.string.no_status_text_self)
                cardView.visibility = View.GONE
            } else {
                bodyView.text = AppUtils.getThemeString(container.context, R.string.no_status_text_other)
                imageView.setImageDrawable(getTintedIcon(container.context))
            }
            // layoutParams is non-null because the container was inflated against this
            // RelativeLayout. RelativeLayout.LayoutParams extends MarginLayoutParams, so the cast
            // holds.
            val layoutParams = container.layoutParams as ViewGroup.MarginLayoutParams
            // 24dp is converted with UiUtils.dpToPixels, and toInt truncates any fractional pixel.
            layoutParams.topMargin = UiUtils.dpToPixels(24f, container.context).toInt()
            container.layoutParams = layoutParams
        }
        addView(container)
    }

    companion object {
        /**
         * Has no branch of its own in init; value 0 falls into the final else case.
         */
        const val DEFAULT_STYLE = 0

        @JvmStatic
        fun getTintedIcon(context: Context): Drawable? {
            val shop = (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault
            val primaryColor = shop.themeHolder.getColor(ThemeAttr.primary)
            // Grab card icon
            val icon = ContextCompat.getDrawable(context, R.drawable.icon_card)
            // Both exits return icon, so the result is null only when the drawable resource cannot
            // be loaded.
            if (icon != null) {
                androidx.core.graphics.drawable.DrawableCompat.setTint(
                        androidx.core.graphics.drawable.DrawableCompat.wrap(icon),
                        primaryColor
                )
                return icon
            }
            return icon
        }
    }
}
