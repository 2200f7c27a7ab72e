/*
 * Shows one loyalty scheme as a list of sections, chosen from the scheme's collection type, its
 * saved state, configuration flags and nearby sites. getRunningAnimators builds that list and
 * refreshes nearbyDisplayables and the container background. onItemAdded reruns it after the
 * scheme is saved, and onResume swaps displayable for the matching saved copy in the stored
 * "list.mystuff" list. Lifecycle calls are forwarded to the optional mapView. onCreate must run
 * first, because it sets displayable and creates nearbyDisplayables, which later methods
 * dereference with !!.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import app.listeners.UpdateCallback
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import com.vallera.podifi.android.sdk.model.LoyaltyScheme
import com.vallera.podifi.android.sdk.model.LoyaltySchemeCollectionType
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragmentContract
import contracts.MapState
import app.form.SpacingItemDecoration2
import androidx.core.graphics.ColorUtils
import logging.AppLogger
import app.loyalty.LoyaltyStamp
import app.loyalty.StampActionHandler

open class LoyaltyDetailFragment : SectionListFragment<LoyaltyDetailSectionItem>(), StampActionHandler {

    /**
     * Holds the map section's view holder when there is one; lifecycle methods forward to its
     * mapView, and onDestroy sets it back to null.
     */
    var mapView: LoyaltyTrailViewHolder? = null
    @JvmField var displayable: Displayable? = null
    var nearbyDisplayables: ArrayList<Displayable>? = null
    var navigator: LoyaltyDetailListener? = null
    /**
     * Guards only the replacement of displayable in onItemAdded.
     */
    val lock: Any = Any()
    @JvmField var refreshPending: Boolean = false
    @JvmField val detailListener = RewardCollectionCallback(this, this)
    /**
     * Added to the object holder in onResume and removed in onPause, so it only gets updates while
     * the fragment is resumed.
     */
    val updateCallback = UpdateCallback(this, 3)
    /**
     * Set from DisplayAttributes.hasSites in onCreate; nearby site sections are only added when
     * this is true.
     */
    var nearbyEnabled: Boolean = false

    /**
     * Builds the ordered section list from scratch on each call; only type 6 entries carry a
     * Displayable. Example: a saved ANY scheme with a transactionId and a stampImageUrl, with
     * pods, passbook and membership flags off, gives 10, 1, 2, 4. With nearbyEnabled and two
     * nearby sites it then adds 5, 6, 6.
     */
    final override fun getRunningAnimators(): ArrayList<LoyaltyDetailSectionItem> {
        val data = ArrayList<LoyaltyDetailSectionItem>()
        data.clear()
        // Nearby sites come from the configured "nearbySites" count (default 1), the known sites
        // and the last location, and they replace the previous contents of nearbyDisplayables.
        val sites = displayable!!.getNearbyDisplayables(app.objectHolder.configurationOrDefault.configuration.getInt("nearbySites", 1),
                app.objectHolder.sites,
                app.locationProvider.lastLocation)

        nearbyDisplayables!!.clear()
        nearbyDisplayables!!.addAll(sites)
        // With nearby sites the container takes the body-text colour at alpha 26 of 255; without
        // them it uses the card base colour.
        if (!nearbyDisplayables!!.isEmpty()) {
            val themeHolder = (contentContainer!!.context.applicationContext as WhiteLabelApplication)
                    .objectHolder.configurationOrDefault.themeHolder
            contentContainer!!.setBackgroundColor(ColorUtils.setAlphaComponent(themeHolder.getColor(ThemeAttr.bodyText), 26))
        } else {
            val themeHolder = (contentContainer!!.context.applicationContext as WhiteLabelApplication)
                    .objectHolder.configurationOrDefault.themeHolder
            contentContainer!!.setBackgroundColor(themeHolder.getColor(ThemeAttr.cardBase))
        }

        val podsEnabled: Boolean
        var stampsEnabled: Boolean = false
        var tiersEnabled: Boolean = false
        var nearbyEnabledLocal: Boolean
        val membershipEnabled: Boolean
        var hasStampedEmpty: Boolean = false
        var nearbySites = false
        val stamped = displayable!!.isSaved
        val loyaltySch: LoyaltyScheme = displayable!!.item as LoyaltyScheme
        podsEnabled = app.objectHolder.configurationOrDefault.configuration.getBoolean("podsEnabled", false)
        // Tier, stamp and empty-stamp sections only apply to a saved scheme; for an unsaved one
        // all three stay false.
        if (stamped) {
            tiersEnabled = loyaltySch.collectionType === LoyaltySchemeCollectionType.UNIQUE ||
                    loyaltySch.collectionType === LoyaltySchemeCollectionType.ORDERED
            // Stamping needs a transaction id and either a SURPRISE scheme, or an ANY scheme while
            // pods are disabled.
            stampsEnabled = !AppUtils.isEmpty(loyaltySch.loyaltyPoints.transactionId) &&
                    (
                            loyaltySch.collectionType === LoyaltySchemeCollectionType.SURPRISE
                                    ||
                                    (
                                            (!podsEnabled &&
                                                    loyaltySch.collectionType === LoyaltySchemeCollectionType.ANY)
                                            )
                            )
            hasStampedEmpty = loyaltySch.collectionType === LoyaltySchemeCollectionType.ANY &&
                    loyaltySch.stampImageUrl != null
        }
        // Nearby sites are only offered for ANY or SURPRISE schemes that do not show tiers.
        nearbyEnabledLocal = !tiersEnabled &&
                (
                        loyaltySch.collectionType === LoyaltySchemeCollectionType.ANY
                                ||
                                loyaltySch.collectionType === LoyaltySchemeCollectionType.SURPRISE
                        )

        // nearbySites is true only for a saved scheme with a passbook URL when both the
        // "passbookEnabled" flag and the saved_passbook_enabled resource are on; it adds section
        // 7.
        nearbySites = stamped &&
                !AppUtils.isEmpty(loyaltySch.loyaltyPoints.passbookUrl) &&
                app.objectHolder.configurationOrDefault.configuration.getBoolean("passbookEnabled", false) &&
                app.appPreferences.application.resources.getBoolean(R.bool.saved_passbook_enabled)

        // Section 9 needs both the "showMembershipPhoto" flag and a saved scheme.
        membershipEnabled = app.objectHolder.configurationOrDefault.configuration.getBoolean("showMembershipPhoto", false) &&
                stamped

        // Add our placeholder section
        data.add(LoyaltyDetailSectionItem.of(10, null))

        if (membershipEnabled) {
            data.add(LoyaltyDetailSectionItem.of(9,
                    null))
        }

        // Add our membership number section
        if (stamped && app.objectHolder.configurationOrDefault.configuration.getBoolean("showMembershipNo", false) &&
                app.sdk.consumer != null &&
                !AppUtils.isEmpty(app.sdk.consumer.membershipNumber)
        ) {
            data.add(LoyaltyDetailSectionItem.of(8, null))
        }

        // Add our action button section
        if (stampsEnabled) {
            data.add(
                LoyaltyDetailSectionItem.of(
                    1,
                    null
                )
            )
        }

        // Allow empty stamp images to live any where in the card, but before any tiers
        if (hasStampedEmpty) {
            data.add(LoyaltyDetailSectionItem.of(2, null))
        }

        // Add our tiered loyalty section where necessary
        if (tiersEnabled) {
            data.add(
                LoyaltyDetailSectionItem.of(
                    3,
                    null
                )
            )
        }

        if (nearbySites) {
            data.add(
                LoyaltyDetailSectionItem.of(
                    7,
                    null
                )
            )
        }

        // Always added
        data.add(LoyaltyDetailSectionItem.of(4, null))

        // Populate all nearby sites if enabled and we have at least one available
        if (nearbyEnabledLocal && nearbyEnabled && !nearbyDisplayables!!.isEmpty()) {
            // Section 5 is added once, followed by one section 6 per nearby site, in
            // nearbyDisplayables order.
            data.add(LoyaltyDetailSectionItem.of(5, null))
            var i = 0
            while (i < nearbyDisplayables!!.size) {
                data.add(
                    LoyaltyDetailSectionItem.of(
                        6,
                        nearbyDisplayables!![i]
                    )
                )
                i++
            }
        }

        return data
    }

    final override fun showNotLoggedIn(item: Displayable?) {
        super.showNotLoggedIn(item)
    }

    final override fun onItemRemoved(item: Displayable) {}

    /**
     * Called after the scheme is saved. Under lock the item is wrapped again and given the
     * previous displayable's site. Then getRunningAnimators reruns to refresh nearbyDisplayables
     * and the background, and the bottom buttons are rebound. The close button also loses the
     * listener that onViewCreated set for unsaved schemes.
     */
    final override fun onItemAdded(item: Displayable) {
        synchronized(lock) {
            val site = displayable!!.site
            val wrapped = if (item != null) Displayable.wrap(item.item) else null
            if (wrapped != null) {
                wrapped.site = site
            }
            displayable = wrapped
        }
        getRunningAnimators()
        bindBottomButtons(displayable!!)
        closeButton?.setOnClickListener(null)
        val recyclerView = this.recyclerView
        if (recyclerView != null) {
            // The layout listener stays until a layout pass finds both the list and displayable
            // present.
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this))
        }

        UiUtils.requestAppRating(act, app)
    }

    final override fun createAdapter(): DetailAdapter {
        return DetailAdapter(this, 0)
    }

    /**
     * The backdrop is the scheme's cardImageUrl; displayable must already hold a LoyaltyScheme.
     */
    final override fun getBackdropUrl(): String {
        val loyaltySchemeSk =
            displayable!!.item as LoyaltyScheme?
        val imageUrl: String
        imageUrl = loyaltySchemeSk!!.cardImageUrl
        return imageUrl
    }

    final override fun getTransitionName(): String? {
        return arguments!!.getString(KEY_TRANSITION_NAME)
    }

    final override fun createItemDecorations(): List<SpacingItemDecoration2> {
        return listOf(SpacingItemDecoration2(0, 0, 0, 0))
    }

    /**
     * Builds a text/plain ACTION_SEND intent from the "shareText" configuration, replacing a
     * ${name} token with the displayable's name when displayable is set. onCreate only enables the
     * menu that calls this when shareText is non-empty.
     */
    fun createShareIntent(): Intent {
        val shareText = app.objectHolder.configurationOrDefault.configuration.getString("shareText", null)
        var substituteShareText: String = shareText

        if (substituteShareText.lowercase()
                .contains("\${name}".lowercase())
        ) {
            if (null != displayable) {
                substituteShareText =
                    substituteShareText.replace("\${name}", displayable!!.name)
            }
        }

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TEXT, substituteShareText)
        shareIntent.type = "text/plain"
        return shareIntent
    }

    /*
     * Fetch the correct reward tier from the card and hand it to the navigator
     */
    final override fun onTierRewardCollect(loyaltyStamp: LoyaltyStamp, value: Int) {
        // A tier matches the stamp's pointValue or, when the stamp has matchByPosition, has a
        // pointValue equal to value. Because of the break only the first match is actioned: a
        // stamp with pointValue 5 hits the first tier with pointValue 5.
        val pointValue = loyaltyStamp.pointValue
        AppLogger.tree.debug(
            "Reward collection for tier with point value: $pointValue"
        )
        val loyaltySchemeSk = displayable!!.item as LoyaltyScheme
        for (t in loyaltySchemeSk.rewardTiers) {
            if (t.pointValue == pointValue ||
                (loyaltyStamp.matchByPosition && t.pointValue == value)
            ) {
                AppLogger.tree.debug("Actioning reward tier collection ...")
                val detailListener = getNavigator(LoyaltyDetailListener::class.java)
                detailListener.onLoyaltyDetailCollectLoyaltyRewardClicked(
                    loyaltySchemeSk,
                    t,
                    LoyaltyRewardAction(
                        this,
                        loyaltySchemeSk,
                        t
                    )
                )
                break
            }
        }
    }

    /**
     * displayable is read from the arguments only when nothing set it beforehand, so a value
     * assigned before onCreate is kept. Missing display attributes fall back to
     * DisplayAttributes.createDefault().
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.tree.debug("LoyaltyDetailFragment onCreate()")
        val args = WhiteLabelUtils.orEmptyBundle(arguments)
        if (null == displayable) {
            displayable = WhiteLabelUtils.fromBundle(args.getBundle(KEY_DISPLAYABLE))
        }
        AppLogger.tree.debug("displayable:" + displayable + " displaySite:" + displayable!!.site)
        navigator = getNavigator(LoyaltyDetailListener::class.java)
        // Created here because getRunningAnimators, onResume and onItemAdded dereference it with
        // !!.
        nearbyDisplayables = ArrayList()
        setHasOptionsMenu(
            !AppUtils.isEmpty(
                app.objectHolder.configurationOrDefault.configuration.getString("shareText", null)
            )
        )
        sections = ArrayList()
        var attributes = args.getParcelable<DisplayAttributes>(KEY_DISPLAY_ATTRIBUTES)
        val defaultAttributes: DisplayAttributes = DisplayAttributes.createDefault()
        attributes = attributes ?: defaultAttributes
        displayAttributes = attributes
        nearbyEnabled = attributes.hasSites
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, parent, savedInstanceState)
    }

    final override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The fragment's own toolbar menu is used when one exists; otherwise the menu passed in is
        // used.
        var menu = menu
        if (toolbar != null && toolbar!!.menu != null) {
            menu = toolbar!!.menu
        }

        // Clear after our existing toolbar validation check
        menu.clear()
        AppLogger.tree.debug("Inflating menu")
        inflater.inflate(R.menu.menu_receipt_history_details, menu)
        AppLogger.tree.debug("onCreateOptionsMenu for LOYALTY : " + displayable!!.name)
    }

    /**
     * The map view is emptied, destroyed, marked DESTROYED and dropped, so later lifecycle calls
     * skip it.
     */
    final override fun onDestroy() {
        AppLogger.tree.debug("LoyaltyDetailFragment onDestroy()")
        super.onDestroy()
        if (mapView != null) {
            AppLogger.tree.debug("Mapview on destroy")
            mapView!!.mapView.removeAllViews()
            mapView!!.mapView.onDestroy()
            mapView!!.mapView.setState(MapState.DESTROYED)
            mapView = null
        }
    }

    final override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()
        AppLogger.tree.debug("onDestroyOptionsMenu for LOYALTY : " + displayable!!.name)
    }

    final override fun onLowMemory() {
        AppLogger.tree.debug("LoyaltyDetailFragment onLowMemory()")
        super.onLowMemory()
        if (mapView != null) {
            AppLogger.tree.debug("Mapview on low memory")
            mapView!!.mapView.onLowMemory()
        }
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AppLogger.tree.debug("Menu item clicked")
        // Handle item selection
        when (item.itemId) {
            // Share this item with other apps
            R.id.action_share -> startActivity(
                Intent.createChooser(
                    createShareIntent(),
                    getThemeString(R.string.action_share)
                )
            )
            else -> return super.onOptionsItemSelected(item)
        }
        // Returning true marks the share action as handled; other items go to the superclass.
        return true
    }

    /**
     * Stops object holder updates and pauses the map. The activity's action bar is refreshed only
     * when the parent is not a SwipeFragment.
     */
    final override fun onPause() {
        super.onPause()
        AppLogger.tree.debug("LoyaltyDetailFragment onPause()")
        app.objectHolder.removeListener(updateCallback)
        if (mapView != null) {
            AppLogger.tree.debug("Mapview on pause")
            mapView!!.mapView.onPause()
            mapView!!.mapView.setState(MapState.PAUSED)
        }

        val isSwipeFragment = parentFragment is SwipeFragment
        if (!isSwipeFragment) {
            act!!.deviceHelper?.refreshActionBar()
        }
    }

    /**
     * Resets nearby and refresh state, registers updateCallback again, and replaces displayable
     * with the first saved scheme in "list.mystuff" that has the same loyaltySchemeKey, keeping
     * the current site. With no match displayable is kept. An exception during the search is
     * logged, and the bottom buttons are then not rebound. super.onResume runs last, after this
     * state is set.
     */
    final override fun onResume() {
        nearbyDisplayables!!.clear()
        refreshPending = false
        app.objectHolder.addListener(updateCallback)
        AppLogger.tree.debug(
            "LoyaltyDetailFragment onResume() type:" +
                    (displayable!!.item as LoyaltyScheme).collectionType
        )
        // Re-enable swipe refreshing
        stopSwipeRefreshingDisable()
        val loyaltySchemeSk =
            displayable!!.item as LoyaltyScheme
        val primaryKey = loyaltySchemeSk.loyaltySchemeKey
        try {
            val loyaltyDisps =
                app.objectHolder.getStoredList<Displayable>("list.mystuff") as List<Displayable>
            for (d in loyaltyDisps) {
                // Entries that are unsaved or are not loyalty schemes are skipped.
                if (!d.isLoyaltyScheme || !d.isSaved) {
                    continue
                }
                val loyaltySch = d.item as LoyaltyScheme
                if (!loyaltySch.loyaltySchemeKey.equals(primaryKey)) {
                    continue
                }
                val wrapped = Displayable.wrap(
                    loyaltySch
                )
                val site = displayable!!.site
                var rewrapped: Displayable? = null
                if (wrapped != null) {
                    // The site is copied from the displayable being replaced, so the new wrapper
                    // keeps it.
                    rewrapped = Displayable.wrap(wrapped.item)
                }
                if (rewrapped != null) {
                    rewrapped.site = site
                }
                displayable = rewrapped
                break
            }
            bindBottomButtons(displayable!!)
        } catch (e: Exception) {
            AppLogger.tree.error(e, "failed to search in wallet")
        }
        if (mapView != null) {
            AppLogger.tree.debug("Mapview on resume")
            mapView!!.mapView.onResume()
            mapView!!.mapView.setState(MapState.RESUMED)
        }
        super.onResume()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        AppLogger.tree.debug("LoyaltyDetailFragment onSaveInstanceState()")
        super.onSaveInstanceState(outState)
        if (mapView != null) {
            AppLogger.tree.debug("Mapview on save instance state")
            mapView!!.mapView.onSaveInstanceState(outState)
        }
    }

    /**
     * Only an unsaved scheme gets a close-button listener, while the action button always gets
     * one; the two listeners are told apart by 0 and 1.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!displayable!!.isSaved) {
            closeButton?.setOnClickListener(ToolbarClickListener(this, 0))
        }
        actionButton?.setOnClickListener(ToolbarClickListener(this, 1))
    }

    /**
     * Removes itself on the first layout pass where both the recycler view and displayable are
     * present; otherwise it stays and runs again on the next pass.
     */
    private class LayoutListener(val fragment: LoyaltyDetailFragment) :
        OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            val recyclerView = fragment.recyclerView
            if (null == recyclerView ||
                null == fragment.displayable
            ) {
                return
            }
            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(
                this
            )
        }
    }

    /**
     * Argument keys start with the fully qualified class name, so KEY_DISPLAYABLE ends in
     * ".key.displayable" and does not clash with other classes' bundle keys.
     */
    companion object {
        @JvmField
        val KEY_DISPLAYABLE =
            LoyaltyDetailFragment::class.java.name + ".key.displayable"
        @JvmField
        val KEY_TRANSITION_NAME =
            LoyaltyDetailFragment::class.java.name + ".key.transitionName"
        @JvmField
        val TAG: String = LoyaltyDetailFragment::class.java.simpleName
        @JvmField
        val KEY_DISPLAY_ATTRIBUTES =
            LoyaltyDetailFragment::class.java.name + ".key.displayAttributes"
    }
}
