/*
 * Holds the content delivered as a MabAemResource. applyContent copies each present section into
 * the application's object holder, writes the whole resource as one JSON line to a per-package
 * file in the cache directory, and optionally asks the main activity to refresh. The getters read
 * sections back from the object holder, replacing missing values with defaults or filtering items
 * by type and login state. getCachedContent re-reads the file that applyContent wrote.
 * pendingContent holds content that arrived early until showResource applies it. refreshPending
 * must be set before applyContent for a refresh to happen.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.view.View
import app.loyalty.StampImageTarget
import app.rewards.ObjectHolder
import com.fasterxml.jackson.module.kotlin.readValue
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.model.AvailabilityType
import com.vallera.podifi.android.client.whitelabel.lib.model.MabAemResource
import com.vallera.podifi.android.client.whitelabel.lib.model.MabAppNotifications
import com.vallera.podifi.android.client.whitelabel.lib.model.MabConfiguration
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils.addImageWidthParam
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils.createImageUrl
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils.getImageRequestOptions
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils.loadImageWithCallback
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStreamReader
import json.JsonMapper
import listeners.ListenerNotifier
import timber.log.Timber

/**
 * settings helper tool
 *
 * reads the aem values stored in the application's object holder,
 * updates them via applyContent(MabAemResource) and keeps a copy of the content in the cache directory
 */
class MabAemHelper(val application: WhiteLabelApplication) {

    // when set, the next applyContent() lets the main activity refresh itself
    var refreshPending: Boolean = false
    val dataStore: ObjectHolder = ObjectHolder(
        application,
        26
    )

    /**
     * returns a aemAppNotifications; 'never null'
     */
    fun getAppNotifications(): MabAppNotifications {
        // The safe cast returns a fresh default instance when the entry is missing or has another
        // type.
        return application.objectHolder.cache.get(ENTRY_AEM_APPNOTIFICATIONS) as? MabAppNotifications
            ?: MabAppNotifications()
    }

    /**
     * get null if no content found!; read errors are thrown
     */
    fun getCachedContent(): MabAemResource? {
        // The name must match the one built in applyContent, since that method writes the file
        // read here.
        val filename = application.applicationContext.packageName + "_" + FILENAME_AEM_CONTENT

        val aemFile = File(
            application.cacheDir,
            filename
        )

        return if (aemFile.exists()) {
            val cachedFileInputStream = FileInputStream(aemFile)
            val inputStreamReader =
                InputStreamReader(cachedFileInputStream)
            // Only the first line is read, because applyContent writes the JSON without line
            // breaks. An empty file yields null, while Jackson parse errors propagate to the
            // caller.
            val storedValue = BufferedReader(inputStreamReader).use { it.readLine() } ?: return null
            return JsonMapper.createMapper().readValue<MabAemResource>(storedValue)
        } else {
            null
        }
    }

    /**
     *  returns the aemTheme-map; 'never null'
     */
    fun getThemeMap(): Map<*, *> {
        // A stored value that is not a Map makes this cast throw; a missing one takes the
        // empty-map path.
        val mappedValue = application.objectHolder.cache.get(ENTRY_AEM_THEME) as Map<*, *>?
        val resultMap: Map<*, *>
        if (mappedValue != null) {
            // A shallow copy, so callers can modify the returned map without touching the cached
            // one.
            resultMap = HashMap(mappedValue)
            Timber.d(
                "Got ${resultMap.size} for key:$ENTRY_AEM_THEME"
            )
        } else {
            Timber.d("Got 0 for key:$ENTRY_AEM_THEME")
            resultMap = emptyMap<Any, Any>()
        }
        return resultMap
    }

    /**
     * 'never null'
     */
    fun getConfiguration(): MabConfiguration {
        return application.objectHolder.cache.get(ENTRY_AEM_CONFIGURATION) as? MabConfiguration
            ?: MabConfiguration("", "", false)
    }

    /**
     *  may return null!
     */
    fun getHomeItems(): ArrayList<MabResource>? {
        val allItems =
            application.objectHolder.getStoredList<MabResource>(ENTRY_AEM_HOME_ITEM)

        // A missing or empty stored list returns null, not an empty list.
        if ((allItems != null) && (allItems.isNotEmpty())) {
            // drop items without a type
            val filteredItems = ArrayList<MabResource>()
            for (item in allItems) {
                if (item.getType() == null) continue
                filteredItems.add(item)
            }

            val resultItems: ArrayList<MabResource>
            // Without a consumer, LOGGED_IN items are dropped; with one, LOGGED_OUT items are
            // dropped. Other availabilities stay in both cases. For example, [A LOGGED_IN, B
            // LOGGED_OUT, C other] gives [B, C] logged out and [A, C] logged in.
            if (application.sdk.consumer == null) {
                // no consumer: hide items that need a login
                val closedGroupItems = ArrayList<MabResource>()
                for (item in filteredItems) {
                    if (item.getAvailability() === AvailabilityType.LOGGED_IN) continue
                    closedGroupItems.add(item)
                }
                resultItems = ArrayList(closedGroupItems)
            } else {
                // consumer present: hide items meant for logged out users
                val openGroupItems = ArrayList<MabResource>()
                for (item in filteredItems) {
                    if (item.getAvailability() === AvailabilityType.LOGGED_OUT) continue
                    openGroupItems.add(item)
                }
                resultItems = ArrayList(openGroupItems)
            }
            return resultItems
        }
        return null
    }

    /**
     * 'never null'
     */
    fun getMenuItems(): ArrayList<MabResource> {
        val allItems =
            application.objectHolder.getStoredList<MabResource>(ENTRY_AEM_MENU_ITEM)
        val resultItems = ArrayList<MabResource>()

        // Items are dropped when getMenuItemType() is null.
        for (item in allItems) {
            if (item.getMenuItemType() == null) continue // ignore everything with a missing type
            resultItems.add(item)
        }
        return resultItems
    }


    /**
     * Content that arrived before any configuration existed; the splash screen shows it before
     * it continues. may return null!
     */
    @JvmField
    var pendingContent: MabAemResource? = null

    fun getPendingResource(): MabAemResource? = pendingContent

    /**
     * Applies the pending content, then lets the splash screen continue.
     */
    fun showResource(resource: MabAemResource) {
        // Cleared before openSplash runs, so anything reading getPendingResource from there gets
        // null rather than this content again.
        pendingContent = null
        applyContent(resource)
        application.openSplash()
    }

    /**
     * stores the given content in the object holder and writes it to the cache file
     */
    fun applyContent(mabAemContent: MabAemResource) {
        val theme = mabAemContent.theme
        if (theme != null && (theme.isNotEmpty())) {
            val objectHolder = application.objectHolder
            // The theme write and the listener notification share one synchronized block on the
            // object holder, so code that also locks the holder sees them as one step.
            synchronized(objectHolder) {
                objectHolder.putTheme(mabAemContent.theme)
                ListenerNotifier(objectHolder.listeners, 2).notifyListeners()
            }
        }

        // Each section replaces the stored value only when it is present and non-empty; absent
        // sections keep their earlier values, so a partial resource merges into existing state.
        if (mabAemContent.configuration != null) {
            application.objectHolder.setConfiguration(mabAemContent.configuration)
        }

        if (mabAemContent.appNotifications != null) {
            application.objectHolder.setAppNotifications(mabAemContent.appNotifications)
        }

        if (!mabAemContent.menu.isNullOrEmpty()) {
            application.objectHolder.setMenuItems(mabAemContent.menu)
        }

        if (!mabAemContent.mabAppSettings.isNullOrEmpty()) {
            application.objectHolder.setAppSettings(mabAemContent.mabAppSettings)
        }

        if (!mabAemContent.tutorial.isNullOrEmpty()) {
            application.objectHolder.setTutorialItems(mabAemContent.tutorial)
        }

        // if 'pages' is empty do not overwrite items
        if (!mabAemContent.pages.isNullOrEmpty()) {
            // Home items come only from the first page, and only when that page has items; the !!
            // below is covered by the non-empty pages check.
            val page = mabAemContent.pages?.firstOrNull()
            if (!page?.items.isNullOrEmpty()) {
                application.objectHolder.setHomeItems(mabAemContent.pages!!.first().items)
            }
        }
        if (mabAemContent.advert != null) {
            application.objectHolder.setAdvert(mabAemContent.advert)
        }

        val cachedFileName = application.applicationContext.packageName + "_" + FILENAME_AEM_CONTENT

        val aemFile = File(
            application.cacheDir,
            cachedFileName
        )

        // Caching is best effort: a write failure is only logged at debug level, and the object
        // holder has already been updated above.
        try {
            val aemFileStream = FileWriter(aemFile.absoluteFile)
            val aemStreamWriter = BufferedWriter(aemFileStream)
            aemStreamWriter.write(JsonMapper.createMapper().writeValueAsString(mabAemContent))
            aemStreamWriter.close()
        } catch (e: Exception) {
            Timber.d("could not cache file: %s", e)
        }

        // let the main activity refresh itself with the new content
        if (refreshPending) {
            // The flag is consumed even when no main activity is present, so a later applyContent
            // will not refresh unless it is set again.
            refreshPending = false
            val mainActivity =
                application.activityHost?.get() as WhiteLabelMainActivity?
            if (mainActivity != null) {
                val forwardingHandler = mainActivity.getForwardingHandler()
                if (forwardingHandler != null) {
                    forwardingHandler.refreshMenu()
                }
            }

            // The activity is looked up again for refreshViews, which always runs after
            // refreshMenu. The activity host must hold a WhiteLabelMainActivity, or the cast
            // throws.
            val mainActivity2 =
                application.activityHost
                    ?.get() as WhiteLabelMainActivity?
            if (mainActivity2 != null) {
                val forwardingHandler = mainActivity2.getForwardingHandler()
                if (forwardingHandler != null) {
                    forwardingHandler.refreshViews()
                }
            }
        }
    }

    /**
     * load the background image into the target
     *
     * if there is no configured background image: sets just the color
     */
    fun loadBackgroundImage(target: View?, userAgent: String, parentFragment: BaseFragment) {
        if (target == null) {
            return
        }
        val configuration = getConfiguration()
        val backgroundImageUrl = configuration.backgroundImageUrl

        // With no background image configured, the theme's background colour is set and nothing is
        // loaded.
        if (backgroundImageUrl == null) {
            val applicationContext = target.context.applicationContext
            val theme =
                (applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
            target.setBackgroundColor(theme.getColor(ThemeAttr.background))
            return
        }
        // load remote resource
        val callback = StampImageTarget(target, backgroundImageUrl)

        // The URL gets a width parameter for a factor of 1.0 and is then rebuilt with the user
        // agent before loading into the StampImageTarget.
        val addImageWidthParam = addImageWidthParam(
            backgroundImageUrl, 1.0
        )
        val imageUrl = createImageUrl(
            userAgent,
            addImageWidthParam
        )
        // parentFragment.resources needs an attached fragment, so when it is not added the load is
        // skipped with a warning.
        if (parentFragment.isAdded) {
            loadImageWithCallback(
                getImageRequestOptions(parentFragment.resources),
                parentFragment.context, imageUrl, callback
            )
        } else {
            Timber.w("Could not load image with GlideUrl")
        }
    }

    /**
     * Cache keys for the object holder entries. The content file lives in cacheDir as
     * "<packageName>_app_content".
     */
    private companion object {
        const val ENTRY_AEM_THEME: String = "aemTheme"
        const val ENTRY_AEM_CONFIGURATION: String = "aemConfiguration"

        const val ENTRY_AEM_APPNOTIFICATIONS: String = "aemAppNotifications"

        const val ENTRY_AEM_MENU_ITEM: String = "list.aemMenuItems"
        const val ENTRY_AEM_HOME_ITEM: String = "list.aemHomeItems"

        const val FILENAME_AEM_CONTENT: String = "app_content"
    }
}
