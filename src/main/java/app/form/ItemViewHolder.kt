/*
 * Holds the views of one list row and styles and sizes them once, at construction. The title,
 * subtitle and detail texts get theme colours. The thumbnail is sized from the screen width minus
 * a 96 dp margin, with a 4:3 width-to-height ratio, and the title is capped to that same width.
 * When the owning fragment is a DetailFragment, the title is made larger and allowed unlimited
 * lines. The fragment is read through its weak reference during init, because its app supplies the
 * window service and the density used for the margin.
 */
package app.form

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DetailFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedImageView
import com.vallera.podifi.android.client.whitelabel.lib.utils.AccessibilityHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import themes.themeHolder
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import com.vallera.podifi.android.client.whitelabel.lib.R

class ItemViewHolder(view: View, @JvmField val fragmentRef: WeakReference<BaseFragment>, parentRef: WeakReference<*>, @JvmField val compact: Boolean) : RecyclerView.ViewHolder(view) {
    @JvmField val thumbnail: ThemedImageView = view.findViewById(R.id.parent_image)
    @JvmField val titleView: TextView = view.findViewById(R.id.parent_title)
    @JvmField val subtitleView: TextView = view.findViewById(R.id.parent_subtitle)
    @JvmField val detailView: TextView = view.findViewById(R.id.parent_detail)
    @JvmField val container: RelativeLayout = view.findViewById(R.id.parent_container)
    @JvmField val itemHelper = AccessibilityHelper(view.context)

    init {
        titleView.setTextColor(titleView.context.themeHolder().getColor(ThemeAttr.titleText))
        // A detail screen shows the whole title at 28 sp instead of keeping the layout's line
        // limit.
        if (fragmentRef.get() is DetailFragment) {
            titleView.setTextSize(28f)
            titleView.maxLines = Int.MAX_VALUE
        }
        subtitleView.setTextColor(subtitleView.context.themeHolder().getColor(ThemeAttr.bodyText))
        detailView.setTextColor(detailView.context.themeHolder().getColor(ThemeAttr.bodyText))
        // getSize fills the Point with the display size in pixels, and only its x value is used.
        var width = Point()
        (fragmentRef.get()?.app?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(width)
        // For example, on a 1080 px wide screen where 96 dp converts to 252 px, the image width is
        // 828 px.
        var imageWidth = width.x - UiUtils.dpToPixels(96f, fragmentRef.get()!!.app)
        val defaultImgWidth = imageWidth.toInt()
        // Dividing before multiplying keeps the height an integer: 828 / 4 = 207, and 207 * 3 =
        // 621 px.
        val defaultImgHeight = (defaultImgWidth / 4) * 3
        val layoutParams = thumbnail.layoutParams
        layoutParams.width = defaultImgWidth
        layoutParams.height = defaultImgHeight
        thumbnail.layoutParams = layoutParams
        //will set the max width for the title to the width of the image view so the title doesn't expand beyond the image view
        titleView.maxWidth = layoutParams.width
        // Asks for a new layout pass so the maxWidth just set takes effect.
        titleView.requestLayout()
    }

    companion object {
        const val NO_POSITION = 0
    }
}
