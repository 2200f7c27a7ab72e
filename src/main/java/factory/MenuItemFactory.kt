package factory

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.menu.BottomMenuItemView
import app.ui.menu.BottomMenuItemView2
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource
import com.vallera.podifi.android.client.whitelabel.lib.utils.AccessibilityHelper

/**
 * Builds the bottom menu's item for a menu resource: the two icons of its states stacked above
 * its title, and a badge in the top corner that shows only for a count above 0.
 */
object MenuItemFactory {

    fun create(context: Context, resource: MabResource): BottomMenuItemView2 {
        val item = object : BottomMenuItemView2(context, null, 0) {}
        item.mabMenuItemResource = resource
        item.accessibilityHelper = AccessibilityHelper(context)
        item.key = resource.getMenuKey()
        item.contentDescription = resource.contentDescription

        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.gravity = Gravity.CENTER
        val icons = FrameLayout(context)
        item.imageIconSelected = ImageView(context)
        item.imageIconSelected.setImageDrawable(item.selectedImage)
        item.imageIconUnselected = ImageView(context)
        item.imageIconUnselected.setImageDrawable(item.unselectedImage)
        icons.addView(item.imageIconUnselected)
        icons.addView(item.imageIconSelected)
        column.addView(icons, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        item.textView = TextView(context)
        item.textView.gravity = Gravity.CENTER
        item.textView.textSize = 12f
        // Types without a title of their own (wallet, location, invite, order) show their screen's title.
        item.setText(item.title.ifEmpty { resource.screenTitle })
        column.addView(item.textView)
        item.addView(column, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        item.badgeCounter = TextView(context)
        item.badgeCounter.text = BottomMenuItemView.DEFAULT_VALUE.toString()
        item.badgeCounter.visibility = View.GONE
        item.addView(item.badgeCounter, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))

        item.isSelected = false
        return item
    }
}
