/*
 * Abstract fragment that shows one item as a backdrop image, a themed app bar, a RecyclerView of
 * sections and a bottom row of buttons, with subclasses supplying the adapter, backdrop URL, item
 * decorations, transition name and animator list. The display is cached in onAttach and must be
 * present when onViewCreated sizes the app bar. onViewCreated then binds and themes the views,
 * installs the adapter and calls refreshSections. onDestroyView drops the listener and view
 * references, onPause ends the animators kept in sections, and the item add or remove callbacks
 * stop the swipe refresh and refresh the sections again.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import appbar.AppBarOffsetListener
import app.barcode.PdfBarcodeHelper
import insets.InsetsListener
import layout.GlobalLayoutListener
import logging.AppLogger
import scheduling.DispatchRunnable
import app.startup.AgentBootstrap
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ConfigurableScrollRecyclerView
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedCloseImageButton
import com.vallera.podifi.android.client.whitelabel.lib.utils.AnalyticsUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import com.vallera.podifi.android.sdk.model.LoyaltyScheme
import com.vallera.podifi.android.sdk.model.Site

import java.lang.ref.WeakReference
import java.util.ArrayList

abstract class SectionListFragment<T> : BaseOfferFragment() {

    /**
     * Registered on the app bar in onViewCreated and removed in onDestroyView; the same instance
     * is kept so it can be removed.
     */
    var appbarOffsetListener: AppBarOffsetListener? = null

    var contentContainer: ViewGroup? = null
    var primaryButton: Button? = null
    var secondaryButton: Button? = null
    var infoButton: ImageButton? = null
    var actionButton: ImageButton? = null
    var closeButton: ThemedCloseImageButton? = null
    /**
     * Set from the window manager in onAttach and cleared in onDetach; onViewCreated dereferences
     * it with !!, so it throws if the window service was unavailable.
     */
    var display: Display? = null
    /**
     * Created empty in onCreate; weak references let the animators be collected while onPause can
     * still end those that are alive.
     */
    var sections: ArrayList<WeakReference<ValueAnimator>>? = null

    var recyclerView: ConfigurableScrollRecyclerView? = null

    var spacerView: View? = null
    var backdropImage: ImageView? = null
    var bottomLayout: RelativeLayout? = null
    /**
     * Built by createAdapter in onViewCreated; whether it exists decides if onCreateOptionsMenu
     * calls prepare and if refreshSections does anything.
     */
    var barcodeAdapter: PagedAdapterBase? = null

    /**
     * Takes the bottomMenu colour from the theme holder of the application's
     * configurationOrDefault, so the status bar matches the bottom menu.
     */
    final override fun getStatusBarColor(): Int? {
            val themeHolder = (requireContext().applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
            return themeHolder.getColor(ThemeAttr.bottomMenu)
        }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        if (manager != null) {
            display = manager.defaultDisplay
        }
    }

    final override fun onDetach() {
        super.onDetach()
        display = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sections = ArrayList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val displayAttributes = displayAttributes
        // Both branches use the same layout resource; it is wrapped by PdfBarcodeHelper only when
        // displayAttributes exists and asks for a bottom sheet.
        return if (displayAttributes != null && displayAttributes.useBottomSheet) {
            PdfBarcodeHelper.createBottomSheetView(inflater, container, 2131558499, displayAttributes)
        } else {
            return inflater.inflate(2131558499, container, false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Each call is guarded, so an analytics or barcode failure is only logged and the menu is
        // still created.
        try {
            app.offerCardHelper.logScreenView(AnalyticsUtils.screenName(javaClass.simpleName), arguments)
            app.offerCardHelper.setCurrentScreen(activity, AnalyticsUtils.screenName(javaClass.simpleName))
        } catch (e: Exception) {
            AppLogger.logger.error(e, "failed to report firebase screen")
        }

        try {
            if (barcodeAdapter != null) {
                barcodeAdapter!!.prepare()
            }
        } catch (e: Exception) {
            AppLogger.logger.error(e, "Failed to refresh barcode on readjustment")
        }

    }

    override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()
        try {
            if (barcodeAdapter != null) {
            }
        } catch (e: Exception) {
            AppLogger.logger.warn("Failed to refresh barcode on readjustment")
        }

    }

    final override fun onDestroyView() {
        // The offset listener is removed before super.onDestroyView and before the field is
        // cleared, so the same registered instance is passed to removeOnOffsetChangedListener.
        val appBar = appbar
        if (appBar != null) {
            val listener = appbarOffsetListener
            if (listener != null) {
                appBar.removeOnOffsetChangedListener(listener)
            }
        }
        super.onDestroyView()
        appbarOffsetListener = null
        // View references are dropped so the fragment holds none of the destroyed view hierarchy;
        // onViewCreated sets them again.
        contentContainer = null
        backdropImage = null
        closeButton = null
        spacerView = null
        bottomLayout = null
        primaryButton = null
        secondaryButton = null
        actionButton = null
        infoButton = null
        val localRecyclerView: RecyclerView? = recyclerView
        if (localRecyclerView != null) {
            // Detaching the adapter removes the RecyclerView's reference to it.
            localRecyclerView.adapter = null
            recyclerView = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backdropImage = view.findViewById(R.id.backdrop)

        bottomLayout = view.findViewById(R.id.ll_bottom_button)
        // Background and button text colours come from the theme holder for each view's context.
        bottomLayout!!.setBackgroundColor(AgentBootstrap.getThemeHolder(bottomLayout!!.context).getColor(ThemeAttr.button))

        primaryButton = bottomLayout!!.findViewById(R.id.button_primary_action)

        primaryButton!!.setTextColor(AgentBootstrap.getThemeHolder(primaryButton!!.context).getColor(ThemeAttr.buttonText))

        infoButton = bottomLayout!!.findViewById(R.id.button_secondary_action_info)
        secondaryButton = bottomLayout!!.findViewById(R.id.button_secondary_action)

        secondaryButton!!.setTextColor(AgentBootstrap.getThemeHolder(secondaryButton!!.context).getColor(ThemeAttr.buttonText))

        actionButton = bottomLayout!!.findViewById(R.id.button_secondary_action_action)
        val backdropTransitionName = getTransitionName()
        // Transition names exist only from Lollipop on, and the backdrop view may be absent from
        // the layout, so both are checked.
        if (PlatformUtils.hasLollipop()) {
            AppLogger.logger.info("AppUtils has lollipop, checking if we can find backdrop!")
            if (backdropImage != null) {
                backdropImage!!.transitionName = backdropTransitionName
            }
        }

        closeButton = view.findViewById(R.id.close)
        // Raised above its siblings in the parent so it stays on top.
        closeButton!!.bringToFront()

        val rootView = view.findViewById<View>(R.id.frag_redemption_code_root)
        rootView.setBackgroundColor(AgentBootstrap.getThemeHolder(rootView.context).getColor(ThemeAttr.cardBase))


        recyclerView = view.findViewById(R.id.sections_recycler_view)
        spacerView = view.findViewById(R.id.spacer)
        val activity = act

        val layoutManager = LinearLayoutManager(activity)
        recyclerView!!.layoutManager = layoutManager
        // A null list adds no decorations; each element is cast to RecyclerView.ItemDecoration, so
        // any other type throws ClassCastException.
        for (sectionItemDecoration in createItemDecorations().orEmpty()) {
            recyclerView!!.addItemDecoration(sectionItemDecoration as RecyclerView.ItemDecoration)
        }
        barcodeAdapter = createAdapter()
        recyclerView!!.adapter = barcodeAdapter
        val backdropUrl = getBackdropUrl()
        // A null or empty URL skips loading and leaves the backdrop as laid out; otherwise the URL
        // gets a width parameter of 1.0 and the app's user agent before loading.
        if (backdropUrl != null && backdropUrl != "") {
            WhiteLabelUtils.loadImageFromFragmentUrl(this, WhiteLabelUtils.createImageUrl(app.getUserAgent(), WhiteLabelUtils.addImageWidthParam(backdropUrl, 1.0)), backdropImage)
        }
        contentContainer = view.findViewById(R.id.contentContainer)

        val appBar = appbar
        if (appBar != null) {
            // The height comes from the screen width and the configured aspect ratio through
            // UiUtils.getScreenWidthRatio; this is the step that needs display from onAttach.
            appBar.layoutParams.height = UiUtils.getScreenWidthRatio(app.objectHolder.configurationOrDefault.getAspectRatio(), display!!).toInt()
            appbarOffsetListener = AppBarOffsetListener(this)
            appBar.addOnOffsetChangedListener(appbarOffsetListener!!)
        }
        val insetsListener = InsetsListener(20)
        ViewCompat.setOnApplyWindowInsetsListener(contentContainer!!, insetsListener)

        recyclerView!!.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this, 4))
        val displayAttributes = displayAttributes
        // The close button is hidden only when attributes exist and say so; with no
        // displayAttributes it stays visible.
        if (displayAttributes != null && !displayAttributes.hasCloseButton) {
            closeButton!!.visibility = View.GONE
        }
        // Called last so the adapter is already set; before that, refreshSections would do
        // nothing.
        refreshSections()

    }

    override fun onPause() {
        super.onPause()
        AppLogger.logger.info("OnPause()")
        // Ends running animators so they jump to their final values, skipping references already
        // cleared by garbage collection; sections!! requires onCreate to have run.
        for (weakAnimator in sections!!) {
            val animator = weakAnimator.get()
            if (animator != null && animator.isRunning) {
                animator.end()
            }
        }
    }

    abstract fun createAdapter(): PagedAdapterBase
    abstract fun getBackdropUrl(): String?
    abstract fun createItemDecorations(): List<*>?
    abstract fun getTransitionName(): String?
    abstract fun getRunningAnimators(): ArrayList<*>?

    fun resizeSpacer() {
        // Grows the spacer to fill the screen height that the list content does not use, but only
        // when the RecyclerView is shorter than the screen; otherwise, or without an activity or
        // RecyclerView, the spacer height is set to 0.
        val metrics = DisplayMetrics()
        val activity = act
        if (activity != null) {
            val display = activity.windowManager.defaultDisplay
            display.getMetrics(metrics)
        }
        val localSpacer = spacerView
        if (localSpacer != null) {
            if (activity != null) {
                val localRecyclerView = recyclerView
                if (localRecyclerView != null) {
                    val recyclerViewHeight = localRecyclerView.height
                    if (recyclerViewHeight < metrics.heightPixels) {
                        // For example, a 1920 px screen and a 1500 px scroll range give 420, while
                        // a 2000 px range gives -80, which is clamped to 0.
                        val remainingHeight = (metrics.heightPixels - localRecyclerView.computeVerticalScrollRange()).coerceAtLeast(0)
                        val memberViewLayoutParams = localSpacer.layoutParams
                        memberViewLayoutParams.height = remainingHeight
                        // Assigning the params back makes the spacer lay out again with the new
                        // height.
                        localSpacer.layoutParams = memberViewLayoutParams
                        return
                    }
                }
            }
            val memberViewLayoutParams = localSpacer.layoutParams
            memberViewLayoutParams.height = 0
            localSpacer.layoutParams = memberViewLayoutParams
        }
    }

    fun refreshSections() {
        // The count is only logged; a null list counts as 0.
        val runningAnimators = getRunningAnimators()
        val runningAnimatorsCount = runningAnimators?.size ?: 0
        AppLogger.logger.info("NUmber of populated sections:%s", runningAnimatorsCount)
        // Before onViewCreated builds the adapter this does nothing; otherwise a DispatchRunnable
        // holding this fragment and the animator list is handed to UiUtils.runOnUiThread.
        if (barcodeAdapter != null) {
            AppLogger.logger.info("Notifying dataset changed!")
            val notifyDataSetChangedRunnable = DispatchRunnable(18, this, runningAnimators)
            UiUtils.runOnUiThread(notifyDataSetChangedRunnable)
        }
    }

    fun bindBottomButtons(displayable: Displayable) {
        val rl_bottom_button = bottomLayout
        // 0 is View.VISIBLE; the bottom row is shown and brought above sibling views.
        rl_bottom_button!!.visibility = (0)
        rl_bottom_button.bringToFront()
        val primaryButton = primaryButton
        val infoButton = infoButton
        val actionButton = actionButton
        val secondaryButton = secondaryButton
        val offer = displayable.item

        // Primary text depends on the item: an unsaved offer gets redeem, a point loyalty scheme
        // gets add or added points by saved state, another loyalty scheme gets add card when
        // unsaved and no text when saved, a site gets contact, and anything else gets no text.
        if (!displayable.isAdvert) {
            if (displayable.isOffer && !displayable.isSaved) {
                primaryButton!!.text = AppUtils.getThemeString(requireContext(), R.string.redeem_button)
            } else if (displayable.isLoyaltyScheme) {
                // The casts rely on isLoyaltyScheme and isSite matching the item's real type; a
                // mismatch throws ClassCastException.
                val loyaltyScheme = offer as LoyaltyScheme
                if (loyaltyScheme.type == LoyaltyScheme.Type.POINT) {
                    primaryButton!!.text = AppUtils.getThemeString(requireContext(), R.string.add_points)
                    if (displayable.isSaved) {
                        primaryButton.text = AppUtils.getThemeString(requireContext(), R.string.added_points)
                    }
                } else if (!displayable.isSaved) {
                    primaryButton!!.text = AppUtils.getThemeString(requireContext(), R.string.add_card)
                } else {
                    primaryButton!!.text = ""
                }
            } else if (displayable.isSite) {
                primaryButton!!.text = AppUtils.getThemeString(requireContext(), R.string.contact_button)
            } else {
                primaryButton!!.text = ""
            }
            infoButton!!.visibility = (View.INVISIBLE)
            actionButton!!.visibility = (View.VISIBLE)
        } else {
            primaryButton!!.visibility = (View.INVISIBLE)
            infoButton!!.visibility = (View.INVISIBLE)
            actionButton!!.visibility = (View.VISIBLE)
        }
        // Sites override the earlier visibilities: the primary button is shown, action and info
        // are removed from the layout, and the secondary button is made visible only with a
        // non-blank contact phone, otherwise left as it was.
        if (displayable.isSite) {
            val site = offer as Site
            primaryButton!!.visibility = (View.VISIBLE)
            actionButton!!.visibility = (View.GONE)
            infoButton!!.visibility = (View.GONE)
            if (!AppUtils.isStringBlank(site.contactPhone)) {
                secondaryButton!!.visibility = (View.VISIBLE)
            }
        }

        if (secondaryButton!!.visibility == View.GONE) {
            // the primary button takes the whole row when there is no secondary button
            val params = primaryButton!!.layoutParams as LinearLayout.LayoutParams
            params.weight = 100f
        }
    }

    /**
     * Both item callbacks stop the swipe refresh before refreshing, so the list is updated after
     * any item is added or removed.
     */
    override fun onItemAdded(displayable: Displayable) {
        stopSwipeRefreshingDisable()
        refreshSections()
    }

    override fun onItemRemoved(displayable: Displayable) {
        stopSwipeRefreshingDisable()
        refreshSections()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
