/*
 * Fills one recycled RecyclerView row with the view that matches a MabResource's type, after first
 * clearing whatever the row held. Carousel, card and group types each add a single view. REWARDS
 * and LISTPAIR split the shared displayables into an offer list and a loyalty list and add up to
 * two RewardView instances, storing weak references to them on a HomeFragment owner. The fragment
 * is held weakly, so each branch allows for it being gone: child views then get a null app and the
 * fragment-dependent steps are skipped.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource
import com.vallera.podifi.android.client.whitelabel.lib.model.ResourceType
import com.vallera.podifi.android.client.whitelabel.lib.utils.AccessibilityHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import app.form.MabCarouselView
import app.form.ResourceCardView
import app.form.RewardView
import app.form.ResourceGroupView
import java.lang.ref.WeakReference

/**
 * compact is passed on to the carousel, card and group views; RewardView does not receive it.
 */
class MabViewHolder(rootView: View, val fragmentRef: WeakReference<BaseFragment>,
                    private val compact: Boolean) : RecyclerView.ViewHolder(rootView) {
    private val styler: AccessibilityHelper = AccessibilityHelper(rootView.context)

    fun bind(resource: MabResource, displayables: List<Displayable>) {
        val u = itemView
        val group = u.findViewById<LinearLayout>(R.id.rowLayout)
        // Needed because the holder is reused; without it a rebound row would stack new views
        // after the previous resource's views.
        group.removeAllViews()
        // Types without a branch leave the row empty, since it was cleared just above.
        when (resource.getType()) {
            ResourceType.PROMO_CAROUSEL, ResourceType.CAROUSEL -> {
                val context = u.context
                val carouselView = MabCarouselView(context, resource, fragmentRef.get()?.app, compact)
                group.addView(carouselView)
            }

            // Both card branches build a ResourceCardView; they differ only in the last
            // constructor argument, which is true here and false in the next branch.
            ResourceType.FLEXGRID, ResourceType.HORIZONTALLIST -> {
                val context = u.context
                val cardView = ResourceCardView(context, fragmentRef.get()?.app, resource, compact, true)
                group.addView(cardView)
                AccessibilityHelper.applyContentDescription(cardView, resource)
            }

            ResourceType.FEATUREDGRID, ResourceType.VERTICALLIST -> {
                val context = u.context
                val cardView = ResourceCardView(context, fragmentRef.get()?.app, resource, compact, false)
                group.addView(cardView)
                AccessibilityHelper.applyContentDescription(cardView, resource)
            }

            ResourceType.GET_STARTED, ResourceType.SGTLIST -> {
                val context = u.context
                val groupView = ResourceGroupView(context, fragmentRef, compact, resource)
                group.addView(groupView)
            }

            ResourceType.REWARDS, ResourceType.LISTPAIR -> {
                val searchListItems = ArrayList<Displayable>()
                for (item in displayables) {
                    // Trace: an offer that is not new is added directly. A non-offer that is not
                    // new is skipped, as is any new item whose isWelcomeOffer is true. A new
                    // non-welcome item is added only while the fragment, its app and its resources
                    // exist and the flag resource is true.
                    if (!item.isOffer() || item.isNewOffer()) {
                        // Only new offers that are not excluded may still be shown, behind a feature flag.
                        if (!item.isNewOffer() || item.isWelcomeOffer()) continue
                        val owner = fragmentRef.get() ?: continue
                        val currentApp = owner.app ?: continue
                        val resources = currentApp.resources
                        if (resources == null || !resources.getBoolean(
                                R.bool.program_list_content_searchdisp_newoffers)) continue
                    }
                    searchListItems.add(item)
                }

                val savingsItems = ArrayList<Displayable>()
                // Built independently of the first list, from every displayable whose
                // isLoyaltyScheme is true.
                for (item in displayables) {
                    if (item.isLoyaltyScheme()) {
                        savingsItems.add(item)
                    }
                }

                val fragment = fragmentRef.get()
                // Only when no consumer is signed in, the stored list under that key is passed
                // through filterWelcomeOffers and appended; the cast assumes its elements are
                // Displayable.
                if (fragment != null && fragment.app.sdk.consumer == null) {
                    searchListItems.addAll(
                        WhiteLabelUtils.filterWelcomeOffers(
                            fragment.app.objectHolder.getStoredList<Any>("list.searchdisp."), true) as Collection<Displayable>)
                }

                // The savings list needs items, a live fragment and the hide flag set to false;
                // otherwise at most the search list appears.
                if (!savingsItems.isEmpty() && fragment != null) {
                    val hideSavingsList = fragment.resources.getBoolean(
                        R.bool.program_list_content_hide_savings_list)
                    if (!hideSavingsList) {
                        // The spacer (zero width, 48 pixels high, primary background colour) is
                        // added only when a search list will follow it.
                        if (!searchListItems.isEmpty()) {
                            val listSpacer1 = View(u.context)
                            listSpacer1.layoutParams = ViewGroup.LayoutParams(0, 48)
                            listSpacer1.setBackgroundColor(ContextCompat.getColor(u.context, R.color.poccBackgroundPrimary))
                            group.addView(listSpacer1)
                        }
                        val context = u.context
                        val savingsResourceGroupView = RewardView(context, fragmentRef, false)
                        val currentFragment = fragmentRef.get()
                        // The savings view is recorded as featuredListRef; owners that are not
                        // HomeFragment get no reference.
                        if (currentFragment is HomeFragment) {
                            currentFragment.featuredListRef = WeakReference(savingsResourceGroupView)
                        }
                        savingsResourceGroupView.setItems(savingsItems)
                        val currentApp = fragment.app
                        // The theme's secondary background colour is applied only when no
                        // background image URL is configured; when one is configured, the view
                        // keeps its default background.
                        if (currentApp == null || AppUtils.isEmpty(currentApp.getAemManager().getConfiguration().backgroundImageUrl)) {
                            val themeHolder = (savingsResourceGroupView.context.applicationContext as WhiteLabelApplication)
                                .objectHolder.configurationOrDefault.themeHolder
                            savingsResourceGroupView.setBackgroundColor(themeHolder.getColor(ThemeAttr.backgroundSecondary))
                        }
                        group.addView(savingsResourceGroupView)
                    }
                }

                // Added after the savings view, so it follows the savings list and its spacer
                // within the row.
                if (!searchListItems.isEmpty()) {
                    val context = u.context
                    val searchResourceGroupView = RewardView(context, fragmentRef, true)
                    val savingsHomeFragment = fragmentRef.get()
                    if (savingsHomeFragment is HomeFragment) {
                        savingsHomeFragment.searchListRef = WeakReference(searchResourceGroupView)
                    }
                    searchResourceGroupView.setItems(searchListItems)
                    group.addView(searchResourceGroupView)
                }
            }

            else -> {}
        }
    }
}
