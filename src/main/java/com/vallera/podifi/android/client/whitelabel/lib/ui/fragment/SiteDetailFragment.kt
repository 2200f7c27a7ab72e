/*
 * Shows the detail screen for a Site as a list of sections on top of SectionListFragment. onCreate
 * unpacks the site, barcode, sliding-format flag and display attributes from the arguments.
 * getRunningAnimators turns that state into the ordered SectionItem list that SiteDetailsAdapter
 * renders, and it also switches the toolbar, backdrop and scrolling for the chosen format.
 * onResume and onPause pair the registration of refreshListener with objectHolder and track
 * whether the window is at full brightness. onViewCreated wires the bottom buttons and themes the
 * rounded corner and the spacer.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import actions.SiteDetailPostAction
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import app.listeners.UpdateCallback
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ConfigurableScrollRecyclerView
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionBarHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import com.vallera.podifi.android.sdk.model.Site
import java.util.Collections
import logging.AppLogger
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.MainTouchListener

class SiteDetailFragment : SectionListFragment<SectionItem>() {

    companion object {

        /**
         * Argument keys are prefixed with the class name so they do not collide with other entries
         * in the same bundle.
         */
        val SITE_KEY = SiteDetailFragment::class.java.name + ".site"
        val SELECT_KEY = SiteDetailFragment::class.java.name + ".select"
        val BARCODE_KEY = SiteDetailFragment::class.java.name + ".barcode"
        val SLIDING_FORMAT_KEY = SiteDetailFragment::class.java.name + ".slidingFormat"
        val TRANSITION_NAME_KEY = SiteDetailFragment::class.java.name + ".transitionName"

        //region Key
        val DISPLAY_ATTRIBUTES_KEY = LoyaltyDetailFragment::class.java.name + ".key.displayAttributes"
        //endregion
    }

    //region data
    var barcode: String? = null
    /**
     * When true, the screen is shown in sliding format: no toolbar, backdrop or scrolling, no
     * action bar helper, no home-as-up toggle, and a hidden close button.
     */
    var slidingFormat = false
    var site: Site? = null
    //endregion

    //region UI
    var maxBrightness = false
    //endregion

    //region UI helpers
    private val refreshListener = UpdateCallback(this, 7)
    //endregion

    override fun createAdapter(): PagedAdapterBase {
        return SiteDetailsAdapter(this, this)
    }

    override fun getBackdropUrl(): String? {
        // Requires site to be set by onCreate; a null site throws here.
        return this.site!!.imageUrl
    }

    override fun getTransitionName(): String? {
        // Requires a non-null arguments bundle; a missing TRANSITION_NAME_KEY entry returns null.
        return arguments!!.getString(TRANSITION_NAME_KEY)
    }

    override fun createItemDecorations(): List<ItemSpacingDecoration>? {
        // One spacing decoration, with horizontal, vertical, header and below-switch gaps read
        // from integer resources.
        return Collections.singletonList(
                ItemSpacingDecoration(this, resources.getInteger(R.integer.item_spacing_horizontal),
                        resources.getInteger(R.integer.item_spacing_vertical),
                        resources.getInteger(R.integer.item_spacing_header),
                        resources.getInteger(R.integer.item_spacing_below_switch),
                        2))
    }

    /**
     * Builds the sections in display order: barcode, description, then details. For example, with
     * a barcode, a site that has a name but no description, and opening times switched off, the
     * list is BARCODE then DESCRIPTION. site must be non-null here.
     */
    @Suppress("ComplexMethod")
    override fun getRunningAnimators(): java.util.ArrayList<SectionItem> {

        val sectionItems = ArrayList<SectionItem>()

        sectionItems.clear()

        AppLogger.logger.debug("Showing sliding format: $slidingFormat")

        if (slidingFormat) {
            toolbar?.visibility = View.GONE

            // hide backdrop image
            backdropImage?.visibility = View.GONE

            // disable scrolling
            (recyclerView as? ConfigurableScrollRecyclerView)?.scrollEnabled = false

        } else {
            // or show it
            toolbar?.visibility = View.VISIBLE
            appbar?.visibility = View.VISIBLE
            backdropImage?.visibility = View.VISIBLE
            (recyclerView as? ConfigurableScrollRecyclerView)?.scrollEnabled = true
        }

        if (barcode != null) {
            val barcodeItem = SectionItem()
            barcodeItem.tab = ProductInfoTab.BARCODE
            sectionItems.add(barcodeItem)
        }

        AppLogger.logger.debug("Site:${site} key:${site!!.siteKey}")
        AppLogger.logger.debug("Site desc:${site!!.description}")
        // The description section appears if either the description or the name has text.
        if (!AppUtils.isStringBlank(site!!.description) || !AppUtils.isStringBlank(site!!.name)) {
            val descriptionItem = SectionItem()
            descriptionItem.tab = ProductInfoTab.DESCRIPTION
            sectionItems.add(descriptionItem)
        }

        val settings = app.objectHolder.configurationOrDefault.configuration
        // Opening times are shown unless the configuration sets detailViewsShowSiteOpeningTimes to
        // false; a missing entry counts as true.
        if (settings.getBoolean("detailViewsShowSiteOpeningTimes", true)) {
            val detailsItem = SectionItem()
            detailsItem.tab = ProductInfoTab.DETAILS
            sectionItems.add(detailsItem)
        }

        return sectionItems
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppLogger.logger.debug("onCreate()")

        val args = WhiteLabelUtils.orEmptyBundle(arguments)

        // A site that is already assigned is kept; only when the field is null is it unwrapped
        // from the bundle under SITE_KEY.
        if (site == null) {
            val wrapper = WhiteLabelUtils.fromBundle(args.getBundle(SITE_KEY))
            if (wrapper != null) {
                site = wrapper.item as Site?
            }
        }

        barcode = args.getString(BARCODE_KEY)
        slidingFormat = args.getBoolean(SLIDING_FORMAT_KEY, false)
        val defaultAttributes: DisplayAttributes
        val attributes =
                args.getParcelable<DisplayAttributes>(DISPLAY_ATTRIBUTES_KEY)
        defaultAttributes = DisplayAttributes.createEmpty()
        // Missing attributes fall back to an empty set, so the later displayAttributes!! reads in
        // onResume and setUpCloseButton do not throw.
        displayAttributes = attributes ?: defaultAttributes
    }

    override fun onDestroy() {
        super.onDestroy()

        AppLogger.logger.debug("onDestroy()")
    }

    override fun onPause() {
        super.onPause()

        AppLogger.logger.debug("onPause()")

        // The flag from the last onResume decides whether message 1 is sent to the activity's
        // pushHandler with zero delay.
        if (maxBrightness) {
            act.pushHandler!!.sendEmptyMessageDelayed(1, 0)
        }

        app.objectHolder.removeListener(refreshListener)
    }

    override fun onResume() {
        super.onResume()

        app.objectHolder.addListener(refreshListener)

        AppLogger.logger.debug("onResume()")

        var maxBrightness = false
        val activity = act.pushHandler!!.activityRef.get()

        if (activity != null) {
            val window = activity.window
            if (window != null) {
                // screenBrightness normally runs from 0 to 1, and -1 means no override. Rounding
                // counts anything from 0.5 upward as full, so 0.6 gives true while 0.4 or -1 gives
                // false.
                if (Math.round(window.attributes.screenBrightness) == 1) {
                    maxBrightness = true
                }
            }
        }

        this.maxBrightness = maxBrightness
        act.deviceHelper?.refreshActionBar()

        // Full-screen window mode is applied only outside sliding format.
        if (!slidingFormat && displayAttributes!!.fullScreen) {
            UiUtils.enableFullscreenWindow(act)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppLogger.logger.debug("onViewCreated()")

        // The action is queued on the list's UI thread and runs after this method has returned,
        // not during it.
        recyclerView!!.post(SiteDetailPostAction(this, 5))

        backdropImage?.setOnTouchListener(MainTouchListener(3, act, this))

        // Bottom buttons are bound, and get click listeners, only when the site wraps into a
        // non-null Displayable.
        val siteRow = Displayable.wrap(site)
        if (siteRow != null) {
            bindBottomButtons(siteRow)

            // main button
            primaryButton!!.setOnClickListener(SiteDetailClickListener(this, 0))

            // secondary button
            if (secondaryButton!!.visibility == View.VISIBLE) {
                // The secondary button gets its listener only if it is visible after
                // bindBottomButtons.
                secondaryButton!!.setOnClickListener(SiteDetailClickListener(this, 1))

            }
        }

        val topCornerView = view.findViewById<View>(R.id.corner)
        val newCornerShape =
                UiUtils.createCornerShape(64.0f)

        val context: Context = view.context
        val tp =
                context.applicationContext as WhiteLabelApplication
        val scheme = tp.objectHolder.configurationOrDefault.themeHolder
        newCornerShape.setTint(scheme.getColor(ThemeAttr.bottomMenu))
        topCornerView.background = newCornerShape
        // Using the tinted background as the outline and clipping to it makes the corner view's
        // content follow the rounded shape.
        topCornerView.outlineProvider = ViewOutlineProvider.BACKGROUND

        topCornerView.clipToOutline = true

        if (this.slidingFormat) {
            this.closeButton!!.visibility = View.GONE
        }

        // The cast to a non-null View means spacerView must already exist here; it gets the same
        // bottom-menu colour as the corner.
        val spacerView = this.spacerView as View

        val tp2 =
                spacerView.context.applicationContext as WhiteLabelApplication
        val scheme2 = tp2.objectHolder.configurationOrDefault.themeHolder
        spacerView.setBackgroundColor(scheme2.getColor(ThemeAttr.bottomMenu))
    }

    override fun populateActionBarhelper(): ActionBarHelper? {
        val args = arguments
        // The flag is read again from the arguments here, so the result does not depend on whether
        // onCreate has already set the field.
        this.slidingFormat = WhiteLabelUtils.orEmptyBundle(args).getBoolean(SLIDING_FORMAT_KEY, false)

        AppLogger.logger.debug("Populating action bar helper, show sliding format: $slidingFormat")

        if (this.slidingFormat) {
            return null
        }
        return super.populateActionBarhelper()
    }

    override fun setUpCloseButton(view: View) {
        // In sliding format the close button is set up only when the display attributes ask for
        // full screen.
        if (slidingFormat && !displayAttributes!!.fullScreen) {
            return
        }
        super.setUpCloseButton(view)
    }

    override fun shouldShowActionBarToggleHomeAsUp(): Boolean {
        // The home-as-up toggle is shown only outside sliding format.
        return !slidingFormat
    }
}
