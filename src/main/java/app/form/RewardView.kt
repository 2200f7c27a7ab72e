/*
 * Shows rewards in a horizontal RecyclerView with a page indicator, a show-code button and a
 * more-info button. The constructor sets colors and texts from the theme. Whether the host
 * fragment is a HomeFragment, together with the render flag, decides which texts are set and which
 * controls are hidden. setItems must run before getActiveReward or setActiveReward, because items
 * is lateinit. The same list is handed to LoyaltyListAdapter, and activeIndex ties the carousel
 * position to the indicator, the accessibility labels and replaceReward. Click listeners are bound
 * in init, dropped on detach and rebound on attach.
 */
package app.form

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.messaging2.ViewAction
import app.net.ClickDispatcher
import com.rd.PageIndicatorView
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.CarouselScrollListener
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragmentClickListener
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedButton
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedTextView
import com.vallera.podifi.android.client.whitelabel.lib.utils.AccessibilityHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import themes.themeHolder
import java.lang.ref.WeakReference

/**
 * Carousel of rewards with a page indicator and show-code / more-info buttons.
 */
class RewardView(
    context: Context,
    val fragmentRef: WeakReference<BaseFragment>,
    render: Boolean) : RelativeLayout(context) {
    private val labelHelper = AccessibilityHelper(context)
    lateinit var rewardCarousel: RecyclerView
    private lateinit var rewardTitle: ThemedTextView
    private lateinit var rewardDescription: TextView
    private lateinit var mabRewardCarouselAdapter: LoyaltyListAdapter
    private lateinit var indicatorView: PageIndicatorView
    private lateinit var showCodeButton: ThemedButton
    lateinit var moreInfoButton: ThemedButton
    /**
     * Assigned only in setItems. Reading it earlier, through getActiveReward or setActiveReward,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var items: MutableList<Displayable>
    /**
     * Position of the reward the carousel is showing. replaceReward and getActiveReward read it,
     * setActiveReward moves it, and setItems resets it when it is past the end of a new list.
     */
    private var activeIndex = DEFAULT_POSITION
    /**
     * Holds the current decoration so that setItems can remove it before adding a new one. Without
     * this, each call would stack another decoration.
     */
    private var spacingDecoration: SpacingDecoration? = null


    init {
        val v = LayoutInflater.from(context).inflate(R.layout.view_reward, this, false)
        activeIndex = DEFAULT_POSITION
        // Evaluated once. If the fragment has already been collected, get() returns null and the
        // view is built as not-home.
        val isHome = fragmentRef.get() is HomeFragment
        val titleColor = v.context.themeHolder().getColor(ThemeAttr.titleText)
        val textColor = v.context.themeHolder().getColor(ThemeAttr.bodyText)
        val buttonTextColor = v.context.themeHolder().getColor(ThemeAttr.buttonText)
        val buttonColor = v.context.themeHolder().getColor(ThemeAttr.button)
        rewardTitle = v.findViewById(R.id.reward_title)
        rewardTitle.setTextColor(titleColor)
        // On the home fragment the title's top margin is set to 0 and its other margins are kept.
        // This happens whether or not render is set.
        if (fragmentRef.get() is HomeFragment) {
            val layoutParams = rewardTitle.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(
                layoutParams.leftMargin,
                0,
                layoutParams.rightMargin,
                layoutParams.bottomMargin
            )
            rewardTitle.layoutParams = layoutParams
        }
        rewardDescription = v.findViewById(R.id.reward_description)
        rewardDescription.setTextColor(textColor)
        // With render false, the title and description keep whatever text the layout defines.
        if (render) {
            // A present consumer selects the registered texts. A missing consumer, or a collected
            // fragment, selects the visitor texts.
            val consumer = fragmentRef.get()?.app?.sdk?.consumer
            if (consumer != null) {
                rewardTitle.text = AppUtils.getThemeString(context, R.string.reward_title_registered)
                rewardDescription.text = AppUtils.getThemeString(context, R.string.reward_description)
            } else {
                rewardTitle.text = AppUtils.getThemeString(context, R.string.reward_title_visitor)
                rewardDescription.text = AppUtils.getThemeString(context, R.string.reward_description_visitor)
            }
        }
        rewardCarousel = v.findViewById(R.id.reward_carousel)
        mabRewardCarouselAdapter = LoyaltyListAdapter(fragmentRef, WeakReference(this), render, isHome)
        rewardCarousel.adapter = mabRewardCarouselAdapter
        rewardCarousel.layoutManager = LinearLayoutManager(rewardCarousel.context, LinearLayoutManager.HORIZONTAL, false)
        // PagerSnapHelper makes each scroll settle on a single reward, so the carousel pages one
        // item at a time.
        val carouselHelper = androidx.recyclerview.widget.PagerSnapHelper()
        carouselHelper.attachToRecyclerView(rewardCarousel)
        rewardCarousel.addOnScrollListener(CarouselScrollListener(this, carouselHelper, 2))
        indicatorView = v.findViewById(R.id.pageIndicatorView)
        indicatorView.setSelectedColor(buttonColor)
        indicatorView.setUnselectedColor(textColor)
        showCodeButton = v.findViewById(R.id.showCodeButton)
        showCodeButton.setBackgroundColor(buttonColor)
        showCodeButton.setTextColor(buttonTextColor)

        // Bound here and again in onAttachedToWindow, because onDetachedFromWindow clears the
        // listener.
        bindShowCodeButton()

        // In the rendered home variant, the show-code button, the more-info button and the
        // separator are all hidden, and home text and background colors apply.
        if (isHome && render) {
            showCodeButton.visibility = View.GONE
        }
        moreInfoButton = v.findViewById(R.id.moreInfoButton)
        moreInfoButton.setBackgroundColor(ContextCompat.getColor(moreInfoButton.context, R.color.button_transparent))
        moreInfoButton.setTextColor(buttonColor)
        moreInfoButton.setOnClickListener(ClickDispatcher(this, 20))
        if (isHome && render) {
            moreInfoButton.visibility = View.GONE
        }

        val separator1 = v.findViewById<LinearLayout>(R.id.separator1)
        if (isHome && render) {
            separator1.visibility = View.GONE
        }
        if (isHome && render) {
            rewardTitle.setTextColor(v.context.themeHolder().getColor(ThemeAttr.offerHomeText))
            rewardDescription.setTextColor(v.context.themeHolder().getColor(ThemeAttr.offerHomeText))
            val application: WhiteLabelApplication? = fragmentRef.get()?.app
            val background = application?.getAemManager()?.getConfiguration()?.backgroundImageUrl
            // A background color is set only when the configuration gives no image URL, either
            // null or empty, or when the app or its configuration is unavailable.
            if (background.isNullOrEmpty())
                setBackgroundColor(v.context.themeHolder().getColor(ThemeAttr.offerHomeBackground))
        }
        addView(v)
    }

    /**
     * showRewards does not make the indicator visible again; its visibility is left to the count
     * check in setItems. showRewards does show both buttons, including those hidden by the home
     * variant in init.
     */
    fun hideRewards() {
        rewardDescription.visibility = View.GONE
        rewardCarousel.visibility = View.GONE
        indicatorView.visibility = View.GONE
        showCodeButton.visibility = View.GONE
        moreInfoButton.visibility = View.GONE
    }

    fun showRewards() {
        rewardDescription.visibility = View.VISIBLE
        rewardCarousel.visibility = View.VISIBLE
        showCodeButton.visibility = View.VISIBLE
        moreInfoButton.visibility = View.VISIBLE
    }

    /**
     * Overwrites the adapter's item at activeIndex and redraws only that position. With an empty
     * list, index 0 is out of range and the assignment throws.
     */
    fun replaceReward(reward: Displayable) {
        val i = activeIndex
        mabRewardCarouselAdapter.items[i] = reward
        mabRewardCarouselAdapter.notifyItemChanged(i)
    }

    fun setItems(list: ArrayList<Displayable>) {
        items = list
        mabRewardCarouselAdapter.items = list
        // Example: if activeIndex is 3 and the new list has 2 items, it resets to 0. An empty list
        // also resets it to 0, which getActiveReward still cannot read.
        if (activeIndex >= list.size) {
            activeIndex = DEFAULT_POSITION
        }
        // The indicator gets one entry per reward. With 0 or 1 rewards it is hidden, and it is
        // shown again if a later list is longer.
        indicatorView.count = list.size
        if (indicatorView.count < 2) {
            indicatorView.visibility = View.GONE
        } else {
            indicatorView.visibility = View.VISIBLE
        }
        spacingDecoration?.let { rewardCarousel.removeItemDecoration(it) }
        // Rebuilt on every call, using the new item count.
        spacingDecoration = SpacingDecoration(
            context,
            0,
            items.size
        )
        rewardCarousel.addItemDecoration(spacingDecoration!!)
    }

    /**
     * Throws when the list is empty or activeIndex is past its end.
     */
    fun getActiveReward(): Displayable {
        return items[activeIndex]
    }

    /**
     * The show-code button's text and tap for the signed-in state. If the fragment has been
     * collected, the button keeps its text and gets no click listener.
     */
    private fun bindShowCodeButton() {
        fragmentRef.get()?.apply {
            if (app.sdk.consumer == null) {
                showCodeButton.text = AppUtils.getThemeString(showCodeButton.context, R.string.sign_up_to_redeem)
                showCodeButton.setOnClickListener(HomeFragmentClickListener(this, 1))
            } else {
                showCodeButton.text = AppUtils.getThemeString(showCodeButton.context, R.string.show_code_button)
                showCodeButton.setOnClickListener(ViewAction(8, this, this@RewardView))
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindShowCodeButton()
        // The more-info listener is rebuilt here because detaching cleared it.
        moreInfoButton.setOnClickListener(ClickDispatcher(this, 20))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the listeners drops their references to the fragment and this view. They are
        // set again when the view is reattached.
        showCodeButton.setOnClickListener(null)
        moreInfoButton.setOnClickListener(null)
    }

    /**
     * A null index is ignored.
     */
    fun setActiveReward(index: Int?) {
        if (index == null) {
            return
        }
        // The index is not range-checked. activeIndex and the indicator are updated before the
        // items lookup, which throws when the index is out of range.
        activeIndex = index
        indicatorView.selection = index
        // Both buttons get an accessibility description built from the active reward's name.
        AccessibilityHelper.applyNamedDescription(moreInfoButton, items[index].name)
        AccessibilityHelper.applyNamedDescription(showCodeButton, items[index].name)
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
