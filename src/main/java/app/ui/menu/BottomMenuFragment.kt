/*
 * Builds a row of bottom menu item views from the menu resources given by the app's manager,
 * tracks the selected item by its key, and sends item clicks through an ordered list of click
 * listeners before marking the item selected. When the host is an ActivityHost, attaching
 * registers the fragment as its forwarding handler. Deep links and pushes are passed on to the
 * activity's screen forwarder. The update callback is registered only between onResume and
 * onPause. Most selection methods are synchronized on the fragment, so rebuilding the items and
 * changing the selection do not interleave.
 */
package app.ui.menu

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.ActivityHost
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment
import com.vallera.podifi.android.sdk.model.HeroImageScreen
import android.net.Uri
import factory.MenuItemFactory
import flow.MainNavigator
import forwarding.ForwardingHandler
import whitelabel.push.PushHolder
import app.listeners.UpdateCallback
import logging.AppLogger
import java.util.concurrent.CopyOnWriteArrayList

@SuppressLint("WrongConstant")
open class BottomMenuFragment : BaseFragment(), ForwardingHandler {

    /** The menu items */
    private val menuItems = CopyOnWriteArrayList<BottomMenuItemView2>()

    /**
     * Registered with the object holder in onResume and removed in onPause, so updates are only
     * received while the fragment is resumed.
     */
    private val updateCallback = UpdateCallback(this, 12)

    /**
     * Order matters: the first listener returning true from onMenuClick ends the click.
     * attachFragment puts screens at the front and attachNavigator appends the navigator. The
     * copy-on-write list lets listeners be added or removed while a click is being handled.
     */
    private val menuClickListeners = CopyOnWriteArrayList<SwipeRefreshListener>()

    /** The wrapping parent of the menu items */
    private lateinit var rootView: LinearLayout

    /** The key of the currently selected menu item. */
    private var selectedMenuKey: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout's root must be a LinearLayout, because onViewCreated casts it the same way.
        return inflater.inflate(R.layout.fragment_bottom_menu, container, false) as LinearLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // refreshMenu and every other method that touches rootView depend on this assignment
        // having run.
        rootView = view as LinearLayout
    }

    /**
     * Does nothing while there is no view, since view is null then.
     */
    override fun setAccessibilityImportance(importance: Int) {
        val view = view
        view?.importantForAccessibility = importance
    }

    /**
     * The handler is set only when the context is an ActivityHost, which is then cast to
     * WhiteLabelMainActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        (context as? ActivityHost)?.let { (it as WhiteLabelMainActivity).setForwardingHandler(this) }
    }

    /**
     * Clears the handler, so the activity stops forwarding to this fragment once it is detached.
     */
    override fun onDetach() {
        super.onDetach()
        (activity as? ActivityHost)?.let { (it as WhiteLabelMainActivity).setForwardingHandler(null) }
    }

    override fun onResume() {
        super.onResume()
        app.objectHolder.addListener(updateCallback)
    }

    override fun onPause() {
        super.onPause()
        app.objectHolder.removeListener(updateCallback)
    }


    @Synchronized
    override fun refreshMenu() {
        // Updates can arrive while the fragment is detached, so the call is logged and dropped.
        if (!isAdded) {
            AppLogger.warn(
                "Ignoring update as %s is not attached",
                BottomMenuFragment::class.java.toString()
            )
            return
        }

        // Remove views
        rootView.removeAllViews()

        // Items are rebuilt from scratch on every refresh, so old views and their listeners are
        // dropped. The selection survives only through selectedMenuKey.
        menuItems.clear()

        for (resource in app.getAemManager().getMenuItems()) {
            // The factory builds one view per resource, and each view's click goes to
            // handleMenuClick with that view.
            val menuItem = MenuItemFactory.create(rootView.context, resource)
            menuItem.setOnClickListener { handleMenuClick(menuItem) }
            menuItems.add(menuItem)
            rootView.addView(menuItem)
        }
        rootView.requestLayout()

        for (menuItem in menuItems) {
            // Zero width with weight 1 gives every item an equal share of the row; for example,
            // four items take a quarter each.
            menuItem.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        }

        // With no prior selection, the first item is selected. When "firstRun" is true, it also
        // goes through full click handling, so listeners are notified, but only over the start's
        // Home: another first screen of the start (a guest's welcome, a required account update)
        // stays. Otherwise the stored key is
        // reapplied; if it no longer exists it becomes null, and the next refresh picks the first
        // item.
        if (selectedMenuKey == null && menuItems.isNotEmpty()) {
            val menuItem = menuItems.first()
            val menuItemResource = menuItem.mabMenuItemResource
            selectedMenuKey = menuItemResource.getMenuKey()
            setSelectedKey(selectedMenuKey)

            // The preference defaults to false when it is missing, so only a stored true triggers
            // the click.
            if (app.appPreferences.prefs.getBoolean(
                    "firstRun",
                    false
                ) && getAct()?.navigator?.getCurrentFragment() is HomeFragment
            ) {
                this.handleMenuClick(menuItem)
            }
        } else {
            setSelectedKey(selectedMenuKey)
        }
    }

    /**
     * Handle the Click
     *
     * @param menuItem The menu item that was clicked.
     */
    private fun handleMenuClick(menuItem: BottomMenuItemView2) {
        val menuItemResource = menuItem.mabMenuItemResource

        // With no listeners, a click only moves the selection, and the wallet badge is not reset
        // on this path.
        if (menuClickListeners.isEmpty()) {
            //No listeners, just update the selected item
            setSelectedKey(menuItem.key)
        } else {
            // Loops over a snapshot, so a listener that removes itself does not affect the loop. A
            // listener returning true ends handling before the selection changes. A listener that
            // throws also ends it, and the error is logged.
            for (listener in menuClickListeners.toList()) {
                try {
                    if (listener.onMenuClick(menuItemResource)) {
                        //Listener consumed the event, finished
                        return
                    }
                } catch (e: Exception) {
                    AppLogger.error(
                        e,
                        "Exception thrown by listener when handling menu click, stopping menu click handling"
                    )
                    return
                }
            }

            // Reached only when no listener consumed the click.
            setSelectedKey(menuItem.key)

            //If there is a wallet badge, then set it to zero.
            if (menuItemResource.getScreen() == HeroImageScreen.WALLET) {
                this.setWalletBadgeCount(0)
            }
        }
    }

    override fun addMenuClickListener(listener: SwipeRefreshListener) {
        this.menuClickListeners.add(listener)
    }

    override fun removeMenuClickListener(listener: SwipeRefreshListener) {
        this.menuClickListeners.remove(listener)
    }

    @Synchronized
    override fun setSelectedKey(selectedKey: String?) {
        //Save the selected key
        if (selectedKey == null) {
            return
        }

        //Set selected items
        var sk: String? = null
        for (item in menuItems) {
            item.isSelected = item.key == selectedKey
            if (item.isSelected) {
                sk = selectedKey
            }
        }
        this.selectedMenuKey = sk
    }

    @Synchronized
    override fun getSelectedKey(): String? = selectedMenuKey

    @Synchronized
    override fun isItemSelected(item: MabResource): Boolean {
        // Matches by menu key, not by object identity, and returns false when no item has that
        // key.
        return menuItems.find { it.mabMenuItemResource.getMenuKey() == item.getMenuKey() }?.isSelected ?: false
    }

    @Synchronized
    override fun selectFirst() {
        // Goes through click handling, so listeners are notified, unlike handleDeepLink, which
        // only marks the first item.
        first()?.let { this.selectItem(it) }
    }

    /**
     * An unknown key does nothing.
     */
    override fun selectItem(item: MabResource) {
        menuItems.find { it.mabMenuItemResource.getMenuKey() == item.getMenuKey() }?.let {
            this.handleMenuClick(
                it
            )
        }
    }

    @Synchronized
    override fun selectScreen(screen: HeroImageScreen) {
        // Only the first item for the screen is marked, and listeners are not notified.
        menuItems.find { it.mabMenuItemResource.getScreen() == screen }?.let {
            it.mabMenuItemResource?.getMenuKey()?.let { key ->
                this.setSelectedKey(key)
            }
        }
    }

    @Synchronized
    override fun first(): MabResource? {
        return menuItems.firstOrNull()?.mabMenuItemResource
    }

    @Synchronized
    override fun setWalletBadgeCount(quantity: Int): Boolean {
        val itemsWallet: List<BottomMenuItemView2>? = menuItems.filter {
            it.mabMenuItemResource?.getScreen() == HeroImageScreen.WALLET
        }

        // Sets the count on the first wallet item and returns true. Returns false when there is no
        // wallet item.
        if (itemsWallet != null) {
            for (item in itemsWallet.toMutableList()) {
                item.badgeCount = quantity
                return true
            }
        }
        return false
    }

    override fun attachNavigator(navigator: MainNavigator) {
        // The navigator is appended, so fragments added through attachFragment are asked first.
        addMenuClickListener(navigator)
    }

    /** Menu updates that came while paused are picked up on resume. */
    override fun onHostResumed() {
        refreshMenu()
    }

    /** Attached screens come before the navigator, so they may keep a click. */
    override fun attachFragment(fragment: SwipeRefreshListener) {
        // Removing first keeps a fragment from appearing twice, and re-attaching it moves it to
        // the front.
        menuClickListeners.remove(fragment)
        menuClickListeners.add(0, fragment)
    }

    override fun detachFragment(fragment: SwipeRefreshListener) {
        removeMenuClickListener(fragment)
    }

    @Synchronized
    override fun isResourceHandled(resource: MabResource): Boolean {
        // A resource counts as handled when any current item has the same menu key.
        return menuItems.any { it.mabMenuItemResource.getMenuKey() == resource.getMenuKey() }
    }

    /**
     * Releasing and opening a resource both take the same click path as a tap.
     */
    override fun releaseResource(resource: MabResource) {
        selectItem(resource)
    }

    override fun openResource(resource: MabResource) {
        selectItem(resource)
    }

    /** selectMenu selects the first item first, so the link's screen opens from it. */
    override fun handleDeepLink(uri: Uri, selectMenu: Boolean): Boolean {
        if (selectMenu) {
            first()?.let { setSelectedKey(it.getMenuKey()) }
        }
        // Returns false when there is no activity or forwarder; otherwise it returns the
        // forwarder's result.
        return getAct()?.screenForwarder?.handleDeepLink(uri) ?: false
    }

    override fun handlePush(pushHolder: PushHolder) {
        // The push is dropped when there is no activity or forwarder.
        getAct()?.screenForwarder?.forward(pushHolder)
    }

    /** Marks the selected item again on the rebuilt items. */
    override fun refreshViews() {
        setSelectedKey(selectedMenuKey)
    }

    companion object {
        const val DEFAULT_BADGE_COUNT: Int = 0
    }
}
