/*
 * Binds a list of Displayable items (offers, loyalty schemes and sites) into cards inside a
 * RecyclerView that belongs to a paging fragment. onCreateViewHolder inflates one of two layouts:
 * a detail card, whose sub-views it stores on a DetailViewHolder, or an empty card.
 * onBindViewHolder first clears the card. It then builds a CardViewBinder from the holder, the
 * wrapped item and the fragment, and fills the image, title, expiry, terms, distance and status
 * according to the item's kind. The fragment is reached only through a weak reference, and binding
 * draws nothing once that fragment is gone or detached. The caller must assign displayables and
 * fragmentRef before the RecyclerView first asks for a count or binds a position.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.CardViewBinder
import com.vallera.podifi.android.client.whitelabel.lib.utils.DetailViewHolder
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import com.vallera.podifi.android.sdk.model.LoyaltyScheme
import com.vallera.podifi.android.sdk.model.Offer
import com.vallera.podifi.android.sdk.model.Site
import app.ui.ClickAction
import logging.AppLogger
import rewards.RewardOfferClickListener

import java.lang.ref.WeakReference
import java.util.ArrayList

class ResourceListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
   /**
    * Backs both the item count and the positions. Reading it before it is assigned throws, so the
    * owner must set it before any layout pass.
    */
   lateinit var displayables: ArrayList<Displayable>
   var ready = false
   /**
    * Weak, so the adapter does not keep the fragment alive. Every bind re-reads it and leaves the
    * card untouched when the reference has been cleared.
    */
   lateinit var fragmentRef: WeakReference<BasePagingFragment>
   var deletable = false

   override fun getItemCount(): Int {
      return this.displayables.size
   }

   /**
    * Returns 0 only for an empty list and 1 otherwise, so every real position gets the detail card
    * layout created in onCreateViewHolder.
    */
   override fun getItemViewType(position: Int): Int {
      return if (this.getItemCount() == 0) 0 else 1
   }

   override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
   }

   /**
    * Holders are recycled, so each bind first resets all sub-views and then refills them for this
    * position. Nothing is drawn unless the view type is 1, the fragment is still reachable and
    * added, and it is a BaseFragment with an activity.
    */
   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      logger.debug("Binding view for position: %s", position)
      if (this.getItemViewType(position) == 1) {
         val fragment = this.fragmentRef.get()
         if (fragment != null && fragment.isAdded()) {
            // The list element is read as nullable. A null item leaves sd null, so no populator is
            // made and the holder is left untouched.
            val d = this.displayables[position] as Displayable?
            logger.debug("Displayable for binding: %s", d)
            val vh = holder as DetailViewHolder
            val sd = if (d != null) Displayable.wrap(d.item) else null
            val isBaseFragment =
               BaseFragment::class.java.isAssignableFrom(fragment.javaClass as Class<*>)
            val isFragmentActivityNull = fragment.activity == null
            var populator: CardViewBinder? = null
            // The warning only records why the card cannot be filled. Binding carries on with a
            // null populator, which skips both blocks below.
            if (!isBaseFragment || isFragmentActivityNull) {
               logger.warn(
                  "Cannot initialize podifi resource displayable view populator, isBaseFragment: "
                        + isBaseFragment + " fragmentClass: " + fragment.javaClass.name
                        + " isFragmentActivityNull:" + isFragmentActivityNull
               )
            }

            // All three conditions must hold for a populator to exist. This is why sd is non-null
            // when it is dereferenced further down.
            if (isBaseFragment && !isFragmentActivityNull && sd != null) {
               populator = CardViewBinder(vh, sd, fragment)
            }

            if (populator != null) {
               // Blanks and hides every text view, button and container first, so a recycled
               // holder shows nothing from the item it was last bound to. Only the image and the
               // details container are made visible again.
               val views = populator.views
               views.titleView.setText(null as String?)
               views.titleView.setVisibility(8)
               views.subtitleView.setText(null as String?)
               views.subtitleView.setVisibility(8)
               views.priceView.setText(null as String?)
               views.priceView.setVisibility(8)
               views.expiryView.setText(null as String?)
               views.expiryView.setVisibility(8)
               DetailViewHolder.hide(views.detailsContainer)
               views.termsView.setText(null as String?)
               views.termsView.setVisibility(8)
               views.distanceView.setText(null as String?)
               views.distanceView.setVisibility(8)
               views.addressView.setText(null as String?)
               views.addressView.setVisibility(8)
               views.titleView.setText(null as String?)
               views.titleView.setVisibility(8)
               views.codeLabel.setText(null as String?)
               views.codeLabel.setVisibility(8)
               views.codeView.setText(null as String?)
               views.codeView.setVisibility(8)
               views.balanceView.setText(null as String?)
               views.balanceView.setVisibility(8)
               views.statusView.setText(null as String?)
               views.statusView.setVisibility(8)
               DetailViewHolder.hide(views.primaryButton)
               DetailViewHolder.hide(views.secondaryButton)
               DetailViewHolder.hide(views.tertiaryButton)
               DetailViewHolder.hide(views.quaternaryButton)
               DetailViewHolder.hide(views.actionButton)
               DetailViewHolder.hide(views.pointsContainer)
               DetailViewHolder.hide(views.codeContainer)
               DetailViewHolder.hide(views.barcodeContainer)
               DetailViewHolder.hide(views.hoursView)
               DetailViewHolder.hide(views.divider1)
               DetailViewHolder.hide(views.divider2)
               views.imageView.setVisibility(0)
               views.detailsContainer.setVisibility(0)
               // Colours come from the theme of the application's current configuration. The card
               // base colour is painted behind the image.
               val context = views.imageView.getContext().applicationContext as WhiteLabelApplication
               val textTheme = context.objectHolder.configurationOrDefault.themeHolder
               views.imageView.setBackgroundColor(textTheme.getColor(ThemeAttr.cardBase))
               val resumedFragment = populator.fragmentRef.get() as Fragment?
               val app = populator.app
               val windowManager = app.getSystemService("window") as WindowManager
               val size = Point()
               windowManager.defaultDisplay.getSize(size)
               // The image width is the display width minus the horizontal activity margin on both
               // sides, and the margin is subtracted only when the fragment is still reachable.
               // For example, a 1080-pixel display with a 48-pixel margin gives 1080 - 96 = 984
               // pixels.
               var width = size.x
               if (resumedFragment != null) {
                  width = (width - resumedFragment.getResources()
                     .getDimension(R.dimen.activity_horizontal_margin) * 2.0f).toInt()
               }

               // Image height follows the card aspect ratio of the theme
               val height = width / app.objectHolder.configurationOrDefault.getAspectRatio()
               logger.debug("AspectPixelsHeight: $height")
               // With a width of 984 and an aspect ratio of 2, the image height becomes 492
               // pixels. The existing layout params are changed in place, and only when the image
               // view already has them.
               val layoutParams = views.imageView.getLayoutParams()
               if (layoutParams != null) {
                  layoutParams.height = height.toInt()
               }

               // A site of the item's own takes precedence. Otherwise the first entry returned by
               // getNearbyDisplayables, for the app's sites and the last known location, is used.
               // site stays null when that list is empty.
               val nearbySites = sd!!.getNearbyDisplayables(
                  1,
                  app.objectHolder.getSites(),
                  app.locationProvider.getLastLocation()
               )
               var site: Site? =
                  if (!nearbySites.isEmpty()) (nearbySites[0] as Displayable).getSite() else null
               val ownSite = sd.site
               if (ownSite != null) {
                  site = ownSite
               }
               var label: String? = sd.name
               // The distance text is the value followed by the unit label, so a value of 1.2 with
               // a label km gives "1.2 km". It stays null when getDistanceToLocation returns null.
               val distanceValue = WhiteLabelUtils.getDistanceToLocation(app, sd.getLocation())
               val distance = if (distanceValue != null)
                  distanceValue + " " + WhiteLabelUtils.getDistanceUnitLabel(app) else null
               val resources = app.getResources() as Resources
               var imageUrl: String? = null
               var expiryText: String? = null
               // statusText and terms start as empty strings rather than null, so an item of none
               // of the three kinds passes empty strings to setTextOrHide.
               var statusText: String? = ""
               var terms: String? = ""
               // Each kind picks its own image, terms, status and expiry. Terms are built from the
               // site's custom fields, filtered by the site_field_whitelist string array; for
               // offers this happens only when a site was found.
               if (sd.isOffer) {
                  val offer = sd.item as Offer
                  imageUrl = offer.imageUri
                  terms = if (site != null) CardViewBinder.buildCustomFieldText(
                     site,
                     resources.getStringArray(R.array.site_field_whitelist)
                  ) else ""
                  statusText = offer.description
                  if (offer.end != null) {
                     expiryText = CardViewBinder.formatExpiry(app, offer.end)
                  }
               } else if (sd.isLoyaltyScheme) {
                  val loyaltyScheme = sd.item as LoyaltyScheme
                  imageUrl = loyaltyScheme.cardImageUrl
                  statusText = loyaltyScheme.description
                  // Saved loyalty schemes set up opt-in here. The general opt-in step after the
                  // text is set also covers them, since only sites are excluded there.
                  if (sd.isSaved && resumedFragment != null && resumedFragment.isAdded()) {
                     logger.debug("Setting up opt in for saved item")
                     populator.setupOptIn(resumedFragment)
                     logger.debug("Set up opt in for saved item")
                  }

                  terms = CardViewBinder.buildCustomFieldText(
                     site,
                     resources.getStringArray(R.array.site_field_whitelist)
                  )
                  // The voucher expiry takes precedence over the scheme's own expiry date. When
                  // neither is set, expiryText stays null.
                  if (loyaltyScheme.voucherExpiry != null) {
                     expiryText =
                        CardViewBinder.formatExpiry(app, loyaltyScheme.voucherExpiry)
                  } else if (loyaltyScheme.expiryDate != null) {
                     expiryText =
                        CardViewBinder.formatExpiry(app, loyaltyScheme.expiryDate)
                  }
               } else if (sd.isSite) {
                  // Site items take their image from the chosen site. The title is cleared, so
                  // only the image and the terms describe the site.
                  imageUrl = site!!.imageUrl
                  terms = CardViewBinder.buildCustomFieldText(
                     site,
                     resources.getStringArray(R.array.site_field_whitelist)
                  )
                  label = null
               }

               // GIF URLs are loaded with the cropped loader through the application context.
               // Other URLs load through the fragment and are skipped when it is gone. Any
               // exception is logged, so the rest of the card is still bound.
               try {
                  if (imageUrl != null && imageUrl != "") {
                     if (AppUtils.isGifUrl(imageUrl as String)) {
                        WhiteLabelUtils.loadCroppedImage(
                           views.imageView.getContext().applicationContext,
                           WhiteLabelUtils.createImageUrl(
                              app.getUserAgent(),
                              WhiteLabelUtils.addImageWidthParam(imageUrl as String, 1.0)
                           ),
                           views.imageView
                        )
                     } else if (resumedFragment != null) {
                        WhiteLabelUtils.loadImageFromFragmentUrl(
                           resumedFragment,
                           WhiteLabelUtils.createImageUrl(
                              app.getUserAgent(),
                              WhiteLabelUtils.addImageWidthParam(imageUrl as String, 1.0)
                           ),
                           views.imageView
                        )
                        logger.info("DEVQ: GOT HERE")
                     }
                  }
               } catch (e: Exception) {
                  logger.error(
                     e,
                     "Exception thrown while trying to load displayable image"
                  )
               }

               val cardContext = views.cardView.getContext().applicationContext as WhiteLabelApplication
               val cardTextTheme = cardContext.objectHolder.configurationOrDefault.themeHolder
               // A card base colour with an alpha below 255, for example 128, counts as
               // translucent.
               val isTranslucent = Color.alpha(cardTextTheme.getColor(ThemeAttr.cardBase)) < 255
               // For aspect ratios of 1 or less, the spacer is re-anchored to the image. Otherwise
               // a translucent card loses its elevation, so an aspect ratio of 2 with an alpha of
               // 128 sets the elevation to 0.
               if (app.objectHolder.configurationOrDefault.getAspectRatio() <= 1.0) {
                  // Align the spacer with the bottom of the image instead of placing it below
                  val spacerRl = views.spacerView.getLayoutParams() as RelativeLayout.LayoutParams
                  spacerRl.removeRule(3)
                  spacerRl.addRule(8, R.id.image)
                  views.spacerView.setLayoutParams(spacerRl)
               } else if (isTranslucent) {
                  views.cardView.setCardElevation(0.0f)
               }

               UiUtils.setTextOrHide(views.titleView, label, true)
               UiUtils.setTextOrHide(views.expiryView, expiryText, true)
               UiUtils.setTextOrHide(views.termsView, terms, true)
               UiUtils.setTextOrHide(views.addressView, distance, true)
               UiUtils.setTextOrHide(views.statusView, statusText, true)
               // The hours view keeps its current text only when an expiry text exists; otherwise
               // it is given null.
               UiUtils.setTextOrHide(
                  views.hoursView,
                  if (expiryText != null) views.hoursView.getText().toString()
                     .toString() as String else null,
                  true
               )

               // Opt-in is set up for every non-site item while the fragment is added, using the
               // binder's own item rather than sd.
               val displayable = populator.item
               if (!displayable.isSite && resumedFragment != null && resumedFragment.isAdded()) {
                  populator.setupOptIn(resumedFragment)
               }

               // Adverts end with the details container hidden, even though the reset above showed
               // it.
               if (displayable.isAdvert()) {
                  views.detailsContainer.setVisibility(8)
               }
            }

            // This pass runs after the content pass, so the expiry view ends hidden and empty on
            // every bound card. Tapping anywhere on the card goes through a ClickAction built from
            // fragmentRef and d.
            if (populator != null) {
               val clickListener = ClickAction(this.fragmentRef, d!!, 3)
               val views = populator.views
               views.itemView.setOnClickListener(clickListener)
               views.expiryView.setVisibility(8)
               views.expiryView.setText(null as String?)
               // The transition name joins the key and the position, so key "a1" at position 4
               // gives "a14". It is applied only where the platform supports transition names.
               val transitionName = d.key + position
               if (PlatformUtils.supportsTransitionNames()) {
                  views.imageView.setTransitionName(transitionName)
               } else {
                  logger.warn(
                     "Cannot set transition name as API level below lollipop"
                  )
               }

               // Reward offers get their own handler on the floating action button, built from
               // this adapter, the fragment, the item and the card_view root.
               if (d.isOffer) {
                  val offer = d.item as Offer
                  if (offer.isRewardOffer) {
                     val rootView =
                        vh.itemView.findViewById<View>(R.id.card_view)
                     val rewardClickListener =
                        RewardOfferClickListener(this, fragment, d, rootView)
                     views.actionButton.setOnClickListener(rewardClickListener)
                  }
               }
            }
         }
      }

      logger.debug("Bound view for position: %s", position)
   }

   /**
    * Type 1 inflates the detail card and stores each looked-up sub-view on the DetailViewHolder
    * fields. Any other type gets the empty card wrapped in a BaseViewHolder.
    */
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val holder: RecyclerView.ViewHolder
      if (viewType == 1) {
         val view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.card_podifi_offer, parent, false)
         holder = DetailViewHolder(view)
         holder.cardView = view.findViewById<CardView>(R.id.card_view)
         holder.spacerView = view.findViewById(R.id.spacer)
         holder.distanceView = view.findViewById<TextView>(R.id.distance)
         holder.expiryView = view.findViewById<TextView>(R.id.expiry)
         holder.secondaryButton = view.findViewById<Button>(R.id.secondary_btn)
         holder.codeLabel = view.findViewById<TextView>(R.id.code_label)
         holder.tertiaryButton = view.findViewById<Button>(R.id.tertiary_btn)
         holder.quaternaryButton = view.findViewById<Button>(R.id.quaternary_btn)
         holder.titleView = view.findViewById<TextView>(R.id.title)
         holder.subtitleView = view.findViewById<TextView>(R.id.subtitle)
         holder.priceView = view.findViewById<TextView>(R.id.price)
         holder.codeContainer = view.findViewById<ViewGroup>(R.id.code_container)
         holder.pointsContainer = view.findViewById<ViewGroup>(R.id.points_container)
         val footerBar = view.findViewById<ViewGroup>(R.id.footer_bar)
         holder.detailsContainer = view.findViewById<ViewGroup>(R.id.details_container)
         holder.actionButton = view.findViewById<FloatingActionButton>(R.id.floating_action_button)
         holder.addressView = view.findViewById<TextView>(R.id.address)
         holder.termsView = view.findViewById<TextView>(R.id.terms)
         holder.primaryButton = view.findViewById<Button>(R.id.primary_btn)
         holder.imageView = view.findViewById<ImageView>(R.id.image)
         holder.codeView = view.findViewById<TextView>(R.id.code)
         holder.statusView = view.findViewById<TextView>(R.id.status)
         holder.hoursView = view.findViewById<TextView>(R.id.hours)
         val button1 = view.findViewById<Button>(R.id.button1)
         holder.divider1 = view.findViewById(R.id.divider1)
         val button2 = view.findViewById<Button>(R.id.button2)
         holder.divider2 = view.findViewById(R.id.divider2)
         holder.barcodeContainer = view.findViewById<ViewGroup>(R.id.barcode_container)
         holder.barcodeView = view.findViewById(R.id.barcode)
         holder.balanceView = view.findViewById<TextView>(R.id.balance)
      } else {
         val empty = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.card_empty_view, parent, false)
         holder = BaseViewHolder(empty)
      }

      return holder
   }

   companion object {
      /**
       * The logger is read from AppLogger on every access rather than stored.
       */
      private val logger get() = AppLogger.logger
   }
}
