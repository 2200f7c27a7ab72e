/*
 * Shows the home screen as a RecyclerView of MabResource sections, taken from app.getAemManager()
 * in onViewCreated. onCreate must run first. It reads display attributes from the arguments,
 * builds the displayables list and creates the two tap callbacks that onItemSelected hands on.
 * refreshAdapter rebuilds the adapter chain from items and displayables. replaceDisplayable swaps
 * entries in place and pushes the list to the current adapter.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.UpdateCallback
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes
import com.vallera.podifi.android.client.whitelabel.lib.utils.StartupState
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import app.form.OfferCardView
import app.form.RewardView
import app.form.SpacingItemDecoration
import java.lang.ref.WeakReference

open class HomeFragment : BaseFragment() {
    /**
     * Argument key built from the class name; onCreate reads the display attributes under it, and
     * a missing entry yields null.
     */
    private val dispAttributesKey = HomeFragment::class.java.name + ".dispAttributes"
    private lateinit var contentView: RecyclerView
    /**
     * Null makes refreshAdapter return without doing anything; onViewCreated overwrites this with
     * whatever getHomeItems returns.
     */
    @JvmField var items: List<MabResource>? = emptyList()
    @JvmField var headerView: OfferCardView? = null
    @JvmField var roundedCorners = false
    lateinit var displayables: ArrayList<Displayable>
    lateinit var homeContainer: RelativeLayout
    lateinit var mabHomeAdapter: ResourceSiteAdapter
    @JvmField var tapListener: LoyaltyOptInCallback? = null
    @JvmField var longTapListener: OfferIssueCallback? = null
    lateinit var concatAdapter: ConcatAdapter
    private val themeListener = UpdateCallback(this, 4)
    /**
     * Set by MabViewHolder when it builds the reward lists. Being weak, get() returns null once
     * the view is collected, so callers must check.
     */
    @JvmField var featuredListRef: WeakReference<RewardView>? = null
    @JvmField var searchListRef: WeakReference<RewardView>? = null

    /**
     * Creates a fresh adapter on each call, so it needs contentView (set in onViewCreated) and
     * displayables (set in onCreate); a null items list leaves the current adapter in place.
     */
    fun refreshAdapter() {
        val items = this.items ?: return
        this.mabHomeAdapter = ResourceSiteAdapter(items, WeakReference(this), roundedCorners, displayables)
        // With a signed-in consumer, ConcatAdapterItem comes first, so its rows sit above the home
        // sections.
        concatAdapter = if (app.sdk.consumer != null) {
            ConcatAdapter(ConcatAdapterItem(app), this.mabHomeAdapter)
        } else {
            ConcatAdapter(this.mabHomeAdapter)
        }
        contentView.adapter = concatAdapter
    }

    /**
     * headerView is created in onViewCreated; calling this earlier fails the !! check.
     */
    fun onItemSelected(item: Displayable) {
        UiUtils.bindLoyaltyOrOffer(headerView!!, item, app, homeContainer, tapListener, longTapListener)
    }
    /**
     * Swap the offer that is already in the list with the same id with to offer that is passed into the function
     *
     * @param offer The offer to replace the one in the list with the same id
     */
    fun replaceDisplayable(offer: Displayable) {
        // Iterate through list and replace displayable with the same ID, then hand the list to the adapter
        for (i in displayables.indices) {
            // Every entry with a matching key is replaced, not only the first; with no match the
            // list is unchanged but still handed to the adapter.
            if (displayables[i].getKey() == offer.getKey()) {
                displayables[i] = offer
            }
        }
        // mabHomeAdapter is set only by refreshAdapter; calling this before then throws
        // UninitializedPropertyAccessException.
        mabHomeAdapter.entries = displayables
    }

    override fun onBackPressed(): Boolean {
        val act = activity
        act?.finish()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        val bundle = WhiteLabelUtils.orEmptyBundle(arguments)
        displayAttributes = BundleCompat.getParcelable(bundle, dispAttributesKey, DisplayAttributes::class.java)
        // The cast requires getUniqueDisplayables to return an ArrayList, since replaceDisplayable
        // writes into it by index.
        displayables = WhiteLabelUtils.getUniqueDisplayables(app) as ArrayList<Displayable>
        tapListener = LoyaltyOptInCallback(this)
        longTapListener = OfferIssueCallback(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onPause() {
        super.onPause()
        app.objectHolder.removeListener(themeListener)
    }

    override fun onResume() {
        super.onResume()
        showActionBar()
        // Added here and removed in onPause, so theme updates reach this fragment only while it is
        // resumed.
        app.objectHolder.addListener(themeListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        items = app.getAemManager().getHomeItems()
        roundedCorners = app.getAemManager().getConfiguration().roundedCorners

        // Both views are looked up in this fragment's view: a Home replacing Home finds its own,
        // not the leaving one's.
        homeContainer = view.findViewById<View>(R.id.homeContainer) as RelativeLayout
        contentView = view.findViewById<RecyclerView>(R.id.program_list_content).apply {
            items?.let {
                addItemDecoration(
                    SpacingItemDecoration(app, 1, it.size)
                )
            }
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(act)
        }

        act.showWhatsNewDialog(view as ViewGroup)
        // The advert switch is only requested. The rest of this method still runs, so the header,
        // background and adapter are set up either way; navigator must be non-null here.
        if (act.startupState == StartupState.ADVERT) {
            val fragmentUtils = act.navigator
            fragmentUtils!!.switchToFragmentReplace(AdvertFragment())
        }
        headerView = OfferCardView(app, this)
        app.getAemManager().loadBackgroundImage(getView(), app.getUserAgent().orEmpty(), this)
        refreshAdapter()
    }
}
