/*
 * Shows one offer as a list of numbered sections, with a backdrop, an optional share menu and
 * bottom buttons. onCreate takes the offer displayable and display attributes from the arguments.
 * onResume registers walletListener, looks the offer up in the stored "list.mystuff" list by key
 * and transaction id, and adopts the stored copy when it matches, asking the server to sync when
 * the offer is not AVAILABLE. getRunningAnimators then turns configuration flags and offer state
 * into the ordered section list. onItemAdded and onItemRemoved replace the shared item under lock,
 * and onPause removes the listener again.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import whitelabel.push.PushMessageDispatcher
import androidx.core.graphics.ColorUtils
import com.google.android.gms.internal.measurement.StringHelpers
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import com.vallera.podifi.android.sdk.model.Offer
import com.vallera.podifi.android.sdk.model.OfferStatus
import app.form.SpacingItemDecoration2
import app.listeners.UpdateCallback
import app.listeners.WalletSearchListener
import logging.AppLogger
import flow.WhiteLabelNavigator
import layout.GlobalLayoutListener
import java.util.Arrays
import java.util.Collections
import java.util.Locale

open class OfferDetailFragment : SectionListFragment<IndexedItem>() {
  /**
   * The offer being shown. Most methods dereference it with !!, so onCreate must leave it set.
   */
  var item: Displayable? = null
  /**
   * Nearby sites. It is created in onCreate, cleared in onResume and refilled on each section
   * build.
   */
  var items: ArrayList<Displayable>? = null
  /**
   * Copied from DisplayAttributes.hasSites; together with a non-empty items list it gates the
   * nearby-site sections.
   */
  var showPodItems = false
  var searchDone = false
  /**
   * Guards the item replacements made in onItemRemoved and onItemAdded.
   */
  val lock = Any()
  /**
   * Added in onResume and removed in onPause, so it is registered only while the fragment is
   * resumed.
   */
  val walletListener = UpdateCallback(this, 6)
  val refreshListener = PushMessageDispatcher(this, 5)

  override fun onItemChanged(disp: Displayable) {
    getNavigator(OfferDetailListener::class.java)
      .onOfferDetailDeleteClicked(item!!.item as Offer?)
  }

  override fun showNotLoggedIn(disp: Displayable) {
    super.showNotLoggedIn(disp)
  }

  /**
   * Rewraps the offer in OfferTransactionAdapter before the base class handles the removal, so the
   * base class sees the new item.
   */
  override fun onItemRemoved(disp: Displayable) {
    synchronized(lock) {
      item = Displayable.wrap(OfferTransactionAdapter(disp.item as Offer))
    }
    super.onItemRemoved(disp)
  }

  /**
   * Stores the plain offer first so that the base handling and bindBottomButtons both use it. It
   * then drops the bottom click listener set in onViewCreated, adds a layout listener and asks for
   * an app rating.
   */
  override fun onItemAdded(disp: Displayable) {
    synchronized(lock) {
      item = Displayable.wrap(disp.item as Offer)
    }
    super.onItemAdded(disp)
    bindBottomButtons(item!!)
    bottomLayout!!.setOnClickListener(null)

    recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(GlobalLayoutListener(this, 7))

    com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils.requestAppRating(act, app)
  }

  override fun createAdapter(): PagedAdapterBase {
    return DetailAdapter(this, 1)
  }

  override fun getBackdropUrl(): String? {
    return (item!!.item as Offer).imageUri
  }

  override fun getTransitionName(): String? {
    return arguments!!.getString(KEY_TRANSITION_NAME)
  }

  override fun createItemDecorations(): List<*> {
    return Collections.singletonList(SpacingItemDecoration2(0, 0, 0, 0))
  }

  /**
   * Builds the sections in fixed order: 9 always, 8 and 7 (membership photo and number), 4
   * (barcode), 6 (passbook), 1 always, 5 (availability), then 2 followed by one 3 per nearby site.
   * Example: a saved, available offer with a code, pods off, no verification, every other flag
   * off, no availability and no nearby sites gives [9, 4, 1].
   */
  override fun getRunningAnimators(): ArrayList<IndexedItem> {
    val offer = item!!.item as Offer?
    val log = AppLogger.logger
    log.debug("Populate sections for offer: " + item!!.name)
    val list = ArrayList<IndexedItem>()
    list.clear()
    // How many nearby sites to take comes from "nearbySites", default 1.
    val nearbySites = item!!.getNearbyDisplayables(
      app.objectHolder.configurationOrDefault.configuration.getInt("nearbySites", 1),
      app.objectHolder.getSites(), app.locationProvider.getLocation()
    )
    items!!.clear()
    items!!.addAll(nearbySites)
    // The spacer takes the body text colour at low alpha when nearby sites follow, and otherwise
    // the card base colour.
    if (items!!.isNotEmpty()) {
      spacerView!!.apply {
        val themeHolder = (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
        // body text colour at alpha 26 of 255
        setBackgroundColor(ColorUtils.setAlphaComponent(themeHolder.getColor(ThemeAttr.bodyText), 26))
      }
    } else {
      spacerView!!.apply {
        val themeHolder = (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
        setBackgroundColor(themeHolder.getColor(ThemeAttr.cardBase))
      }
    }
    val podsEnabled: Boolean = app.objectHolder.configurationOrDefault.configuration.getBoolean("podsEnabled", false)
    val savedAndAvailable: Boolean = WhiteLabelUtils.isOfferAvailable(offer)
    // offer must be non-null from here on.
    val verificationRequired: Boolean = offer!!.verificationRequired
    val hasOfferCode = !AppUtils.isEmpty(offer.code)
    // A barcode needs an available offer, pods disabled and a non-empty code.
    val shouldShowBarcode = savedAndAvailable && !podsEnabled && hasOfferCode
    log.debug("podsEnabled:$podsEnabled")
    log.debug("offerSavedAndAvailable:$savedAndAvailable")
    log.debug("shouldShowBarcode:$shouldShowBarcode")
    log.debug("verificationRequired:$verificationRequired")

    list.add(IndexedItem.of(9, null))
    if (app.sdk.consumer != null && app.objectHolder.configurationOrDefault.configuration.getBoolean("showMembershipPhoto", false)
      && !verificationRequired && !offer.advert && item!!.isSaved()
    ) {
      list.add(IndexedItem.of(8, null))
    }
    if (app.objectHolder.configurationOrDefault.configuration.getBoolean("showMembershipNo", false)
      && app.sdk.consumer != null && !AppUtils.isEmpty(app.sdk.consumer.membershipNumber)
      && !verificationRequired && !offer.advert && item!!.isSaved()
    ) {
      list.add(IndexedItem.of(7, null))
    }

    if (shouldShowBarcode && !verificationRequired) {
      list.add(IndexedItem.of(4, null))
    } else {
      log.debug("Offer saved and available:" + savedAndAvailable
        + " pods enabled:" + podsEnabled + " offer code:" + offer.code
      )
    }

    // The passbook section needs everything the barcode needs, plus a passbook URL, the
    // "passbookEnabled" flag, a boolean resource and no verification.
    if (shouldShowBarcode
      && !AppUtils.isEmpty(offer.passbookUrl)
      && app.objectHolder.configurationOrDefault.configuration.getBoolean("passbookEnabled", false)
      && app.resources.getBoolean(2131034138) && !verificationRequired
    ) {
      list.add(IndexedItem.of(6, null))
    }

    list.add(IndexedItem.of(1, null))

    // the availability section is shown when any weekday is available
    var shouldShowWhenSection = true
    val avail = offer.availability
    // true when at least one weekday has custom availability; null availability gives false.
    shouldShowWhenSection = if (avail != null) {
      val mon = WhiteLabelUtils.hasCustomAvailability(avail.monday)
      val tue = WhiteLabelUtils.hasCustomAvailability(avail.tuesday)
      val wed = WhiteLabelUtils.hasCustomAvailability(avail.wednesday)
      val thu = WhiteLabelUtils.hasCustomAvailability(avail.thursday)
      val fri = WhiteLabelUtils.hasCustomAvailability(avail.friday)
      val sat = WhiteLabelUtils.hasCustomAvailability(avail.saturday)
      val sun = WhiteLabelUtils.hasCustomAvailability(avail.sunday)
      val avails = mon || tue || wed || thu || fri || sat || sun
      avails
    } else {
      false
    }
    log.debug("Should show when: $shouldShowWhenSection")
    if (shouldShowWhenSection) {
      list.add(IndexedItem.of(5, null))
    }
    // Each site row carries its displayable, while every other section carries null.
    if (items!!.isNotEmpty() && showPodItems) {
      list.add(IndexedItem.of(2, null))
      for (i in 0 until items!!.size) {
        list.add(IndexedItem.of(3, items!![i]))
      }
    }
    // Section names are built only for the debug log.
    val s: MutableList<String> = ArrayList()
    for (`val` in list) {
      s.add(StringHelpers.offerDetailSectionName(`val`.index))
    }
    AppLogger.logger.debug("Sections:" + Arrays.toString(s.toTypedArray()))
    return list
  }

  /**
   * Reads "shareText". When it contains the name placeholder and an item is set, the placeholder
   * is replaced by the item's name: "Try ${name}" for "Latte" becomes "Try Latte".
   */
  fun createShareIntent(): Intent {
    val intent = Intent(Intent.ACTION_SEND)
    var text = app.objectHolder.configurationOrDefault.configuration.getString("shareText", null)
    if (text.lowercase(Locale.getDefault()).contains("\${name}".lowercase(Locale.getDefault()))) {
      val current = item
      if (current != null) {
        text = text.replace("\${name}", current.name)
      }
    }
    intent.putExtra(Intent.EXTRA_TEXT, text)
    intent.type = "text/plain"
    return intent
  }

  /**
   * An item already assigned is kept, and only a missing one is read from the arguments.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val log = AppLogger.logger
    log.debug("onCreate()")
    val arguments = WhiteLabelUtils.orEmptyBundle(getArguments())
    if (item == null) {
      item = WhiteLabelUtils.fromBundle(arguments.getBundle(KEY_DISPLAYABLE))
    }
    if (item != null) {
      val offer = item?.item as Offer?
      log.debug("Offer key:" + offer!!.offerKey + " name:" + offer.name)
    }
    items = ArrayList()
    val shareText = app.objectHolder.configurationOrDefault.configuration.getString("shareText", null)
    // The options menu, and so the share action that reads "shareText", exists only when that text
    // is non-empty.
    setHasOptionsMenu(!AppUtils.isEmpty(shareText))
    var attributes = arguments.getParcelable<DisplayAttributes>(
      KEY_DISPLAY_ATTRIBUTES
    )
    val defaultAttributes =
      DisplayAttributes.createDefault()
    // Missing display attributes fall back to the defaults, so showPodItems always gets a value.
    attributes = attributes ?: defaultAttributes
    displayAttributes = attributes
    showPodItems = attributes.hasSites
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    val toolbar = this.toolbar
    // Inflates into the toolbar's menu when there is one, otherwise into the given menu. Clearing
    // it first keeps repeated inflation from adding duplicate items.
    val menuToToolbar = if (toolbar == null || toolbar.menu == null) menu else toolbar.menu
    menuToToolbar.clear()
    val log = AppLogger.logger
    log.debug("Inflating menu")
    inflater.inflate(2131689473, menuToToolbar)
    log.debug("onCreateOptionsMenu for : " + item!!.name)
    log.debug("Support action bar:" + act.supportActionBar)
  }

  override fun onDestroyOptionsMenu() {
    super.onDestroyOptionsMenu()
    AppLogger.logger.debug("onDestroyOptionsMenu for : " + this.item!!.name)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val offer = this.item!!.item as Offer?
    AppLogger.logger.debug("Menu item clicked:" + item.itemId)
    if (item.itemId == R.id.shareText) {
      startActivity(Intent.createChooser(createShareIntent(), getThemeString(2131951930)))
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onPause() {
    super.onPause()

    // clean up
    app.objectHolder.removeListener(walletListener)
    // Under a SwipeFragment parent, the action bar is not refreshed here.
    if (parentFragment !is SwipeFragment) {
      act.deviceHelper?.refreshActionBar()
    }
  }

  override fun onResume() {
    super.onResume()
    val log = AppLogger.logger
    log.debug("onResume()")

    app.objectHolder.addListener(walletListener)

    // Resets per-resume state before the wallet lookup below.
    items!!.clear()
    searchDone = false
    setSwipeRefreshEnabled(false)

    // get the item
    val key = item!!.getKey()
    log.debug("Offer key:$key")
    val offer = item!!.item as Offer
    val transactionId = offer.transactionId
    log.debug("Offer trans id:$transactionId")
    try {
      // search in wallet
      log.debug("Offer in wallet search...")

      val displayables =
        app.objectHolder.getStoredList<Displayable>("list.mystuff") as List<Displayable>
      for (disp in displayables) {
        if (!disp.isOffer()) continue
        log.debug("disp: " + disp.name + " key:" + disp.getKey())
        // we found this item in the list already
        if (disp.getKey() == key) {
          val offer1 = disp.item as Offer
          val status = offer1.status
          log.debug("Found in wallet! status:$status")
          // A stored copy replaces the item when it is not DELETED and either the shown offer has
          // no transaction id or the two ids compare equal. Failing that, a non-deleted copy is
          // still taken when both offers are multiple, since the keys already match.
          if (status != OfferStatus.DELETED && (transactionId == null || WhiteLabelNavigator.transactionIdEquals(
              offer1.transactionId,
              transactionId
            ))
          ) { // we have the same transaction id
            this.item = disp
            act.supportInvalidateOptionsMenu() // update menu

            // both are multiple transaction id offers with the same key
          } else if (status != OfferStatus.DELETED && offer1.isMultiple &&
            offer.isMultiple && disp.getKey() == item!!.getKey()
          ) {
            this.item = disp
            act.supportInvalidateOptionsMenu() // update menu
          }

          // fetch from server
          if (status != OfferStatus.AVAILABLE) {
            app.sdk.syncWithServer(WalletSearchListener(app) as com.vallera.podifi.android.sdk.message.MessageListener<com.vallera.podifi.android.sdk.message.SyncWithServerMessage>)
          }
          // Only the first entry with a matching key is examined.
          break
        }
      }
      // Inside the try, so any failure in the lookup or the binding is logged, and the rest of
      // onResume still runs.
      bindBottomButtons(item!!)
    } catch (e: Exception) {
      AppLogger.logger.error(e, "failed to search in wallet")
    }
    AppLogger.logger.debug("Offer is reward:" + (item!!.item as Offer).isRewardOffer)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The bottom layout gets a click listener when the item is not saved, unless there is no
    // consumer and the item is either not an advert or a welcome offer. Example: an unsaved advert
    // with no consumer gets one, and an unsaved non-advert with no consumer does not.
    if (!item!!.isSaved() && !(app.sdk.consumer == null && (!item!!.isAdvert() || item!!.isWelcomeOffer())))
      bottomLayout!!.setOnClickListener(OfferClickListener(this, 0))
    actionButton!!.setOnClickListener(OfferClickListener(this, 1))
  }

  companion object {
    /**
     * Argument keys are prefixed with the class name.
     */
    @JvmField
    val KEY_DISPLAYABLE = (OfferDetailFragment::class.java.name
      + ".key.displayable")
    @JvmField
    val KEY_BROWSE_TAG = (OfferDetailFragment::class.java.name
      + ".key.browseTag")
    @JvmField
    val KEY_TRANSITION_NAME = (OfferDetailFragment::class.java.name
      + ".key.transitionName")
    @JvmField
    val KEY_DISPLAY_ATTRIBUTES = (OfferDetailFragment::class.java.name
      + ".key.displayAttributes")
  }
}
