/*
 * Shows the child resources of one MabResource as a horizontal carousel that snaps to one card at
 * a time, with a page indicator whose dot count matches the cards. The constructor filters the
 * children by whether a consumer is signed in, then passes the same filtered list to
 * ResourceCardAdapter, SpacingItemDecoration and the indicator so all three agree on the count.
 * CarouselScrollListener receives this view and the snap helper, and setIndicatorSelection is the
 * public way to move the indicator. All views are built in the constructor, so the lateinit fields
 * are set before any method can run.
 */
package app.form

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rd.PageIndicatorView
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.model.AvailabilityType
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.CarouselScrollListener
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import androidx.recyclerview.widget.PagerSnapHelper

class MabCarouselView : RelativeLayout {
    /**
     * Parent resource whose children fill the carousel; it is not itself a card.
     */
    val item: MabResource
    val app: WhiteLabelApplication?
    private val redesignBackground: Boolean
    lateinit var carousel: RecyclerView
    private lateinit var indicatorView: PageIndicatorView

    /**
     * A null app or a null sdk gives a null consumer, so such a view is treated as logged out. For
     * example, with children marked LOGGED_IN, LOGGED_OUT and ALWAYS, a logged-out view keeps the
     * last two and a logged-in view keeps the first and last.
     */
    constructor(context: Context, item: MabResource, app: WhiteLabelApplication?, redesignBackground: Boolean) : super(context) {
        this.item = item
        this.app = app
        this.redesignBackground = redesignBackground
        // Inflated without attaching, so the layout is added only once by the addView call at the
        // end of the constructor.
        val view = LayoutInflater.from(context).inflate(2131558546, this, false)
        val items: MutableList<MabResource>
        val consumer = app?.sdk?.getConsumer()
        // Logged-out users see no logged-in-only items, and logged-in users no logged-out-only ones
        items = if (consumer == null) {
            item.getChildResourceList()
                .filter { input ->
                    input.getAvailability() !== AvailabilityType.LOGGED_IN
                }.toMutableList()
        } else {
            item.getChildResourceList()
                .filter { input ->
                    input.getAvailability() !== AvailabilityType.LOGGED_OUT
                }.toMutableList()
        }

        carousel = view.findViewById(2131362037)
        // The adapter gets its own ArrayList copy, so later changes to items do not reach it.
        carousel.adapter = ResourceCardAdapter(ArrayList(items), this.redesignBackground, app)
        carousel.addItemDecoration(SpacingItemDecoration(app, 0, items.size))
        // Lets RecyclerView skip re-measuring itself when the adapter's contents change.
        carousel.setHasFixedSize(true)
        carousel.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(carousel)
        // The snap helper is attached before the listener is added, so the listener sees a helper
        // that is already bound to this RecyclerView.
        carousel.addOnScrollListener(CarouselScrollListener(this, snapHelper, 1))

        indicatorView = view.findViewById(2131362040)
        // The cast throws ClassCastException if the application is not a WhiteLabelApplication.
        val wlApplication: WhiteLabelApplication = indicatorView.context.applicationContext as WhiteLabelApplication
        val themeHolder = wlApplication.objectHolder.configurationOrDefault.themeHolder
        val selectedColor = themeHolder.getColor(ThemeAttr.button)

        val wlApplication1: WhiteLabelApplication = indicatorView.context.applicationContext as WhiteLabelApplication
        val themeHolder1 = wlApplication1.objectHolder.configurationOrDefault.themeHolder
        val unselectedColor = themeHolder1.getColor(ThemeAttr.bodyText)

        indicatorView.setSelectedColor(selectedColor)
        indicatorView.setUnselectedColor(unselectedColor)
        indicatorView.setCount(items.size)
        // With zero or one card there is nothing to page between, so the indicator is hidden.
        if(indicatorView.getCount() < 2) {
            indicatorView.visibility = View.GONE
        }

        addView(view)
    }

    fun setIndicatorSelection(index: Int?) {
        // A null index leaves the current indicator selection unchanged.
        if (index != null) {
            indicatorView.setSelection(index)
        }
    }
}
