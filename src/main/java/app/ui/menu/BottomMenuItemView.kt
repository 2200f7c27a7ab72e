package app.ui.menu

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import tasks.BadgeUpdate

/**
 * Subclasses must assign the lateinit views before text, selection or badge members are used.
 * Otherwise an UninitializedPropertyAccessException is thrown.
 */
@SuppressLint("WrongConstant")
abstract class BottomMenuItemView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The image view for the unselected icon */
    lateinit var imageIconUnselected: ImageView

    /** The image view for the selected icon  */
    lateinit var imageIconSelected: ImageView

    /** The menu label */
    lateinit var textView: TextView

    /** The key for the menu item */
    lateinit var key: String
        internal set

    /** The badge counter */
    lateinit var badgeCounter: TextView

    val text: String?
        /**
         * The text of this item.
         *
         * @return The text for this item.
         */
        get() = textView.text?.toString()

    /**
     * Set the text of this menu item.
     *
     * @param text The text for this item.
     */
    fun setText(text: String?) {
        textView.text = text
    }

    /**
     * Exposes the selected state to accessibility services so the current tab can be announced.
     */
    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        info.isSelected = isSelected
    }

    /**
     * The text colour is read from the current theme on every call, so a theme change shows on the
     * next selection change.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        if (selected) {
            textView.setTextColor(
                (context.applicationContext as WhiteLabelApplication)
                    .objectHolder
                    .configurationOrDefault
                    .themeHolder
                    .getColor(ThemeAttr.bottomMenuTextSelected)
            )
        } else {
            textView.setTextColor(
                (context.applicationContext as WhiteLabelApplication)
                    .objectHolder
                    .configurationOrDefault
                    .themeHolder
                    .getColor(ThemeAttr.bottomMenuText)
            )
        }

        val selectedIcon = imageIconSelected
        val unselectedIcon = imageIconUnselected

        // INVISIBLE rather than GONE keeps the hidden icon's layout space, so the item does not
        // shift when the icons swap.
        if (selected) {

            selectedIcon.visibility = VISIBLE
            unselectedIcon.visibility = INVISIBLE
        } else {

            selectedIcon.visibility = INVISIBLE
            unselectedIcon.visibility = VISIBLE
        }
    }

    /**
     * The badge count displayed on the alert.
     *
     * @return The count displayed on the badge.
     */
    /**
     * Sets the badge count.
     *
     * @param badgeCount The number of badge to set.
     */
    var badgeCount: Int
        get() = Integer.parseInt(badgeCounter.text.toString())
        set(badgeCount) {
            // The new count is applied through a BadgeUpdate run on the UI thread. The getter
            // parses the badge text and throws NumberFormatException when it is not a whole
            // number, such as empty text.
            UiUtils.runOnUiThread(
                BadgeUpdate(
                    badgeCount,
                    this
                )
            )
        }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

}
