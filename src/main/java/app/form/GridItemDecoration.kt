/*
 * Adds spacing around the items of a RecyclerView laid out by a GridLayoutManager, using a width
 * from ScreenWidthSpec built for the app and a given width. For each item it reads the adapter
 * position, span index and span size. It puts half spacing above and below, full spacing at the
 * top of the list, double spacing at its bottom, and picks left and right insets from where the
 * item sits in its row. Items of view types 13 and 14 also get inner views resized to the item's
 * measured size.
 */
package app.form

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.ScreenWidthSpec

class GridItemDecoration(context: WhiteLabelApplication, width: Double) : RecyclerView.ItemDecoration() {

    val spacingHelper = ScreenWidthSpec(context, width)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // The superclass call leaves outRect empty, so when usePercent is false the item gets no
        // offsets at all.
        if (!spacingHelper.usePercent) {
            return
        }

        val spacing = spacingHelper.width
        val spacingHalf = (spacing / 2).toInt()
        val pos = parent.getChildAdapterPosition(view)
        val viewType = parent.adapter?.getItemViewType(pos)
        val count = parent.adapter?.itemCount ?: 0
        // Casting layoutManager requires a GridLayoutManager; any other manager throws
        // ClassCastException here.
        val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
        val currentRow = (parent.layoutManager as GridLayoutManager).spanSizeLookup.getSpanIndex(pos, spanCount)
        val span = (parent.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(pos)

        outRect.top = spacingHalf
        outRect.bottom = spacingHalf

        // With spacing 10.0, spacingHalf is 5. The first item gets top 10, the last gets bottom
        // 20, and every other item gets 5 above and 5 below. A single-item list only takes the
        // first-item branch.
        if (pos == 0) {
            outRect.top = spacing.toInt()
        } else if (pos == count - 1){
            outRect.bottom = spacing.toInt()*2
        }

        // With spacing 10, a full-width item gets 10 on both sides. An item at span index 0 gets
        // left 10 and right 5, and any other item gets left 5 and right 10, so in a two-span grid
        // neighbours meet with a gap of 10.
        if (span == spanCount) {
            outRect.left = spacing.toInt()
            outRect.right = outRect.left
        } else if (currentRow == 0 && span < spanCount){
            outRect.left = spacing.toInt()
            outRect.right = spacingHalf
        } else {
            outRect.left = spacingHalf
            outRect.right = spacing.toInt()
        }

        // View types 13 and 14 stretch their inner views to the measured item size
        if (viewType == 13 || viewType == 14) {
            val holder = ItemHolder(view)
            holder.webView?.let {
                it.layoutParams.width = view.measuredWidth
                it.layoutParams.height = view.measuredHeight
            }

            // Only coverView is asked to lay out again after resizing.
            holder.coverView?.let {
                it.layoutParams.width = view.measuredWidth
                it.layoutParams.height = view.measuredHeight
                it.requestLayout()
            }
        }


    }
}
