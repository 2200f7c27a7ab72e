/*
 * Shows a loyalty scheme as a list of LoyaltySection entries, with a backdrop image and bottom
 * buttons. onCreate reads the displayable and display attributes from the arguments. onResume
 * swaps in the copy held in the stored "list.mystuff" list when one has the same key, then takes
 * the scheme from it and binds the buttons. getRunningAnimators uses the same key lookup to decide
 * which sections stay.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.os.Bundle
import app.net.ClickDispatcher
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import com.vallera.podifi.android.sdk.model.LoyaltyScheme

class LoyaltySchemeFragment : SectionListFragment<LoyaltySection?>() {
  @JvmField var displayable: Displayable? = null
  @JvmField var scheme: LoyaltyScheme? = null

  override fun createAdapter(): PagedAdapterBase {
    return DetailSectionAdapter(this, this)
  }

  override fun getBackdropUrl(): String? {
    return displayable?.getImageUrl2() ?: ""
  }

  override fun getTransitionName(): String? {
    return arguments?.getString("javaClass.transition") ?: ""
  }

  override fun createItemDecorations(): List<*> {
    return listOf(ItemSpacingDecoration(this))
  }

  /**
   * Starts from every LoyaltySection value and, when no stored entry matches, removes positions 5,
   * 4 and 2, highest first so each removal leaves the lower positions unshifted: with seven values
   * 0 to 6, values 0, 1, 3 and 6 remain. Needs at least six values.
   */
  override fun getRunningAnimators(): ArrayList<LoyaltySection?>? {
    val list = ArrayList<LoyaltySection?>(listOf(*LoyaltySection.values()))
    if (!hasMatchingWalletItem()) {
      list.removeAt(5)
      list.removeAt(4)
      list.removeAt(2)
    }
    return list
  }

  /**
   * Linear scan; true on the first stored entry whose key equals the current displayable's key,
   * false for an empty list.
   */
  fun hasMatchingWalletItem(): Boolean {
    val displayables: List<Displayable> = app.objectHolder.getStoredList<Displayable>("list.mystuff") as List<Displayable>
    for (disp in displayables) {
      if (disp.hasSameKey(displayable)) {
        return true
      }
    }
    return false
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    displayable = WhiteLabelUtils.fromBundle(arguments?.getBundle("javaClass.disp"))
    displayAttributes = arguments?.getParcelable<DisplayAttributes>("javaClass.displayAttributes")
  }

  override fun onPause() {
    super.onPause()
    act.deviceHelper?.refreshActionBar()
  }

  override fun onResume() {
    super.onResume()
    val items: List<Displayable> = app.objectHolder.getStoredList<Displayable>("list.mystuff") as List<Displayable>
    var disp: Displayable? = null
    for (inList in items) {
      if (inList.hasSameKey(displayable)) {
        disp = inList
        break
      }
    }
    if (disp != null) {
      displayable = disp
    }
    // The scheme comes from the stored copy when one matched, otherwise from the argument
    // displayable, which must not be null for the button binding below.
    scheme = displayable?.item as LoyaltyScheme?
    bindBottomButtons(displayable!!)
    primaryButton?.setOnClickListener(ClickDispatcher(this, 14))
  }

  companion object {
    const val MODE = 0
  }
}
