package com.vallera.podifi.android.client.whitelabel.lib.ui.activity

import android.app.Activity
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ItemListFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SwipeRefreshFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WalletFragment
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import java.lang.ref.WeakReference
import app.listeners.MutablePreferences
import timber.log.Timber

class WeakCallback : MutablePreferences {
    constructor(activity: WhiteLabelMainActivity) {
        type = 0
        ref = WeakReference(activity)
    }

    constructor(fragment: ItemListFragment) {
        type = 1
        ref = WeakReference(fragment)
    }

    constructor(fragment: WalletFragment) {
        type = 2
        ref = WeakReference(fragment)
    }

    constructor(fragment: SwipeRefreshFragment) {
        type = 3
        ref = WeakReference(fragment)
    }

    override fun onHomeItemsUpdated() {
        when (type) {
            0 -> {
                val whiteLabelActivity = ref.get() as WhiteLabelMainActivity
                PlatformUtils.getPlatform(whiteLabelActivity)
                val application = whiteLabelActivity.application as WhiteLabelApplication?
                if (application != null) {
                    if (application.getAemManager().getHomeItems().isNullOrEmpty()) {
                        whiteLabelActivity.onNoContent()
                    }
                    whiteLabelActivity.resumeHandler.onHomeItemsUpdated()
                }
            }

            1 -> {}
            2 -> {}
            3 -> {}
        }
    }

    override fun onColorsUpdated() {
        when (type) {
            0 -> {
                val walletFragment = ref.get() as WhiteLabelMainActivity
                walletFragment.deviceHelper!!.setStatusBarColor(((walletFragment.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder.getColor(ThemeAttr.bottomMenu)!!))
                walletFragment.toolbar.setBackgroundColor(((walletFragment.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder.getColor(ThemeAttr.bottomMenu)!!))
            }

            1 -> {}
            2 -> {}
            3 -> {}
        }
    }

    override fun onConfigurationUpdated() {
        when (type) {
            0 -> {
                val walletFragment = ref.get() as WhiteLabelMainActivity?
                if (walletFragment != null) {
                    walletFragment.checkAppVersion()
                }
            }

            1 -> {}
            2 -> {}
            3 -> {}
        }
    }

    override fun onSitesUpdated2() {
        when (type) {
            0 -> {}
            1 -> {}
            2 -> {
                val walletFragment = ref.get() as WalletFragment?
                if (walletFragment != null) {
                    walletFragment.setUpBanner()
                }
            }

            3 -> {
                val walletFragment = ref.get() as SwipeRefreshFragment?
                if (walletFragment != null) {
                    walletFragment.refreshWallet()
                }
            }
        }
    }

    override fun onMyStuffUpdated() {
        when (type) {
            0 -> {
                val walletFragment = ref.get() as Activity
                PlatformUtils.getPlatform(walletFragment)
                val application = walletFragment.application as WhiteLabelApplication
                try {
                    val walletItemCount: Int = application.objectHolder.getStoredList<Displayable>("list.mystuff").size
                    val newUnreadCount: Int
                    if (!application.appPreferences.canPostNotifications()) {
                        // Without notifications the unread wallet count is tracked locally.
                        val fullyLoadedCount = walletItemCount
                        if (fullyLoadedCount > 0) {
                            val newItemCount = fullyLoadedCount - application.appPreferences.prefs.getInt(AppPreferences.lastWalletCount, 0)
                            newUnreadCount = newItemCount + application.appPreferences.prefs.getInt(AppPreferences.unreadWalletCountPushDisabled, 0)
                            if (0 <= newUnreadCount) {
                                application.updateUnreadLocally(newUnreadCount)
                            }
                            application.appPreferences.prefs.edit().putInt(AppPreferences.lastWalletCount, fullyLoadedCount).apply()
                        } else {
                            application.updateUnreadLocally(0)
                            application.appPreferences.prefs.edit().putInt(AppPreferences.lastWalletCount, 0).apply()
                            newUnreadCount = 0
                        }
                        if (newUnreadCount >= 0) {
                            application.appPreferences.setUnreadWalletCountPushDisabled(newUnreadCount)
                        }
                    } else {
                        Timber.tag("badges").d("Wallet not fully loaded yet. New wallet count: $walletItemCount")
                    }
                    application.appPreferences.prefs.edit().putInt(AppPreferences.totalWalletCount, walletItemCount).apply()
                } catch (e: Exception) {
                    Timber.d("Exception while trying to store wallet count after my stuff updated: $e")
                }
            }

            1 -> {
                val hide_on_wallet = ref.get() as ItemListFragment?
                if (hide_on_wallet != null) {
                    Timber.d("onMyStuffUpdated()")
                    if (hide_on_wallet.app != null) {
                        hide_on_wallet.setItems(hide_on_wallet.items)
                        hide_on_wallet.updateItems(hide_on_wallet.items as ArrayList<Displayable>)
                    }
                }
            }

            2 -> {
                val walletFragment = ref.get() as WalletFragment?
                if (walletFragment != null) {
                    Timber.d("onMyStuffUpdated()")
                    walletFragment.refreshLists()
                    walletFragment.setUpBanner()
                }
            }

            3 -> {
                val walletFragment = ref.get() as SwipeRefreshFragment?
                if (walletFragment != null) {
                    Timber.d("onMyStuffUpdated()")
                    walletFragment.stopSwipeRefreshing()
                    walletFragment.updateBanner()
                    walletFragment.refreshWallet()
                }
            }
        }
    }

    override fun onDisplayablesUpdated(tag: String?) {
        when (type) {
            0 -> {

            }

            1 -> {
                val walletFragment = ref.get() as ItemListFragment?
                if (walletFragment != null) {
                    if (tag == walletFragment.tagName) {
                        val items = walletFragment.app.objectHolder.getSearchDisplayables(tag) as List<Displayable>
                        Timber.d("onSearchDisplayblesUpdated() for tag:" + walletFragment.tagName + " size:" + items.size)
                        for (d in items) {
                            Timber.d("Item: " + d.name + " site: " + d.site)
                        }
                        walletFragment.setItems(items)
                        walletFragment.updateItems(walletFragment.items as ArrayList<Displayable>)
                    }
                }
            }

            2 -> {

            }

            3 -> {}
        }
    }

    @JvmField
    val type: Int

    @JvmField
    val ref: WeakReference<Any>
}
