/*
 * Serves as the app's Application: it sets up logging, preferences, the object holder, location,
 * the PodifiSdk, push and the shared helpers, and owns the app-wide state that activities and
 * listeners reach through it. Startup runs attachBaseContext, then onCreate, whose order matters
 * because later helpers take the earlier ones as arguments. When the main activity resumes,
 * onActivityResumed starts the foreground refresh, which clears lastLocation and calls
 * onLocationUpdate, which sends the main search built by buildSearch. onSearchResult takes search
 * results and stores them in the ObjectHolder, records wallet sync state, releases startupLatch
 * and sets up or removes geofences. Logout, unread wallet counts, AEM access and Urban Airship
 * push are handled from here as well.
 */
package com.vallera.podifi.android.client.whitelabel.lib

import com.urbanairship.AirshipConfigOptions
import com.urbanairship.PrivacyManager
import app.startup.AgentBootstrap
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.location.Location
import android.os.Build
import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.barcode.PdfBarcodeHelper
import com.vallera.podifi.android.client.whitelabel.lib.bt.BeaconScanningService
import com.vallera.podifi.android.client.whitelabel.lib.model.AppSettings
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.ActivityHost
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.SplashScreenActivity
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ItemListFragment
import com.vallera.podifi.android.client.whitelabel.lib.utils.AccessibilityHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.MabAemHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences
import com.vallera.podifi.android.client.whitelabel.lib.utils.CallbackAdapter
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable
import com.vallera.podifi.android.client.whitelabel.lib.utils.IdCache
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.OfferCardHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.PermissionHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import com.vallera.podifi.android.sdk.PodifiSdk
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration
import com.vallera.podifi.android.sdk.PodifiSdkFactory
import com.vallera.podifi.android.sdk.message.BaseMessage
import com.vallera.podifi.android.sdk.message.SearchResultMessage
import com.vallera.podifi.android.sdk.model.Configuration
import com.vallera.podifi.android.sdk.model.LoyaltyScheme
import com.vallera.podifi.android.sdk.model.Offer
import com.vallera.podifi.android.sdk.model.Search
import com.vallera.podifi.android.sdk.model.SearchResourceTypes
import com.vallera.podifi.android.sdk.model.Tag
import com.urbanairship.UAirship
import connection.ConnectionListener
import app.geofence.GeofenceManager
import geofence.GeofenceTaskListener
import app.rewards.ObjectHolder
import java.io.File
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.CountDownLatch
import app.listeners.GlobalSdkMessageListener
import app.listeners.LifecycleStateSetter
import app.listeners.LocationUpdateHandler
import app.listeners.ActionMessageListener
import app.listeners.UpdateCallback
import app.listeners.WalletsCallback
import app.listeners.WhiteLabelMessageListener
import app.location.LocationProvider
import whitelabel.push.PushNotificationListener
import sdkcallback.SdkCallback
import text.ServiceHolder
import tasks.ProviderTask
import timber.log.Timber

/**
 * Application class of the whitelabel client. Implementations may extend it.
 */
open class WhiteLabelApplication : Application(), LifecycleOwner {

    /**
     * Weak reference to the current main activity, so the application never keeps a finished
     * activity alive; readers cast the referent and check it for null before use.
     */
    @JvmField
    var activityHost: WeakReference<*>? = null

    /**
     * Weak reference to the splash screen activity, read by openSplash to continue to the main
     * activity.
     */
    @JvmField
    var splashRef: WeakReference<*>? = null

    /**
     * Location of the last main search in this session; null means the next location update always
     * triggers a search.
     */
    @JvmField
    var lastLocation: Location? = null

    /**
     * Holds sites, tags, displayables, wallet and configuration; set in onCreate and filled by
     * onSearchResult.
     */
    lateinit var objectHolder: ObjectHolder

    /**
     * Nullable, unlike the other helpers, so getAemManager can create it on demand; loadAemContent
     * and openSplash use it with a non-null assertion.
     */
    var aemContentManager: MabAemHelper? = null

    /**
     * Assigned only in initSdk; reading it before onCreate has called initSdk throws because it is
     * lateinit.
     */
    lateinit var sdk: PodifiSdk

    lateinit var locationProvider: LocationProvider

    lateinit var appPreferences: AppPreferences

    /**
     * Built from appPreferences, so it can exist only once the preferences do.
     */
    lateinit var pendingActions: PendingActions

    lateinit var offerCardHelper: OfferCardHelper

    lateinit var geofenceManager: GeofenceManager

    /**
     * Set by onSearchResult after any result; startRegionMonitoring does nothing while it is
     * false.
     */
    var locationSearchDone: Boolean = false

    /**
     * Cached WebView user agent, filled by captureUserAgent; getUserAgent refills it when it is
     * empty.
     */
    @JvmField
    var userAgent: String? = null

    lateinit var accessibility: AccessibilityHelper

    lateinit var cache: PdfBarcodeHelper

    /**
     * Returned by the lifecycle getter; set to CREATED in onCreate and moved on by the lifecycle
     * setters.
     */
    lateinit var lifecycleRegistry: LifecycleRegistry

    var appStarted: Boolean = false

    /**
     * Once true, searchSites answers from the holder without a request, and onSearchResult stops
     * replacing the stored sites with smaller results.
     */
    var hasAllSites: Boolean = false

    /**
     * Rebuilt in onCreate with its size limit from resources and reset on each foreground refresh.
     */
    lateinit var idCache: IdCache

    lateinit var permissionChecker: PermissionHelper

    /**
     * Web views of visited pages, kept by url so that a page comes back with its state; an entry
     * not used for half an hour is dropped on the next look-up.
     */
    @JvmField
    val webViewCache = com.vallera.podifi.android.client.whitelabel.lib.utils.WebViewCache(30 * 60 * 1000L)

    /**
     * Monitor held by onApplicationForeground for its whole refresh, so two foreground events
     * cannot interleave.
     */
    val lock = Any()

    /**
     * While true, onActivityResumed skips the foreground refresh; it is set just before that
     * refresh runs.
     */
    @JvmField
    var foregroundFlag = false

    /**
     * Beacon service instance; the foreground refresh turns scanning on only when this is non-null
     * and the bind succeeded.
     */
    @JvmField
    var beaconService: BeaconScanningService? = null

    /**
     * Result of the last bindService call; while true, bindBeaconService does not bind again.
     */
    var beaconBound = false

    /**
     * Set after the first initPush attempt so later calls, such as from applyConfiguration, do
     * nothing.
     */
    var pushInitialized = false

    /**
     * Attached to the ObjectHolder in onCreate; built at construction, before onCreate runs.
     */
    val updateCallback =
        UpdateCallback(this, 0)

    /**
     * Released once the first search result has been handled.
     */
    val startupLatch = CountDownLatch(1)

    /**
     * Runs before onCreate and installs secondary dex support unless the checked flag says the VM
     * already provides it; it is final so subclasses cannot skip it.
     */
    final override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        Log.i("MultiDex", "Installing application")
        // When this flag is set nothing is patched and the method only logs.
        if (s0.a_2.b) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.")
        } else {
            try {
                var applicationInfo: ApplicationInfo?
                try {
                    // A null base throws NullPointerException, which is a RuntimeException, so it
                    // ends in the test-context path below rather than in the outer failure
                    // handler.
                    applicationInfo = base!!.applicationInfo
                } catch (e: RuntimeException) {
                    Log.w(
                        "MultiDex",
                        "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                        e
                    )
                    applicationInfo = null
                }
                if (applicationInfo == null) {
                    Log.i(
                        "MultiDex",
                        "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled."
                    )
                    // Returning here skips installation and the "install done" log, but the app
                    // still starts.
                    return
                }
                // Passes the APK path and the app's data directory taken from the ApplicationInfo.
                s0.a_2.b(base, File(applicationInfo.sourceDir), File(applicationInfo.dataDir))
            } catch (e: Exception) {
                Log.e("MultiDex", "MultiDex installation failure", e)
                // Any other failure is rethrown, so the process fails at startup instead of
                // running with classes missing.
                throw RuntimeException("MultiDex installation failed (" + e.message + ").")
            }
            Log.i("MultiDex", "install done")
        }
    }

    /**
     * Backed by lifecycleRegistry, which is lateinit; reading lifecycle before onCreate has
     * assigned it throws.
     */
    final override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Initializes logging, preferences, the PodifiSdk and the application-wide helpers.
     */
    final override fun onCreate() {
        super.onCreate()
        // Stored first so that helpers built below can reach the application context through
        // PlatformUtils.
        PlatformUtils.appContext = this

        val appResources: Resources? = getResources()
        // The debug tree is chosen when app_mode equals "debug" in any case, for example "Debug";
        // any other mode, or missing resources, plants the release tree.
        val tree: Timber.Tree =
            if (appResources != null && "debug".equals(appResources.getString(R.string.app_mode), ignoreCase = true)) Timber.DebugTree() else r7.ReleaseTree()

        val log = Timber.Forest
        // Mirrors Timber's rule that the Forest itself cannot be planted.
        if (tree === log) {
            throw IllegalArgumentException("Cannot plant Timber into itself.")
        }
        log.plant(tree)
        log.d("Whitelabel Application onCreate()")

        // Permission checker
        permissionChecker = PermissionHelper(this)

        // App preferences
        appPreferences = AppPreferences(this, permissionChecker)
        // Preferences must be built before anything that reads them: pending actions, the location
        // provider and the channel key lookup below.
        pendingActions = PendingActions(appPreferences)

        // The update callback is attached at creation so the holder can report changes from its
        // first use.
        objectHolder = ObjectHolder(this, 25)
            .also { it.setUpdateCallback(updateCallback) }

        // Needs the holder, preferences and permission checker built above; the MAB-client flag
        // comes from resources.
        locationProvider = LocationProvider(
            applicationContext,
            objectHolder, appPreferences, resources.getBoolean(R.bool.is_mab_client), permissionChecker
        )
        // Runs in onCreate, so the WebView is created on the main thread.
        captureUserAgent()

        // SDK
        val channelKey = if (!AppUtils.isEmpty(appPreferences.prefs.getString(AppPreferences.lastChannelKey, null)))
            // A non-empty stored key wins over the resource; for example, after initSdk stored key
            // K on an earlier start, K is used again even if the resource now holds another value.
            appPreferences.prefs.getString(AppPreferences.lastChannelKey, null)
        else
            getString(R.string.channel_key)
        log.d("using channel key to initialize sdk:%s", channelKey)
        // Geofences, before the SDK: its first answers already set up the fences
        this.geofenceManager = GeofenceManager(this)

        // Sets sdk, so everything below that needs the SDK must follow this call.
        this.initSdk(channelKey)

        offerCardHelper =
            OfferCardHelper(this)

        // Prepare Urban Airship push
        if (objectHolder.hasConfiguration()) {
            // Without a configuration yet, push waits for applyConfiguration, which calls initPush
            // once a configuration is stored.
            initPush()
        }

        this.accessibility =
            AccessibilityHelper(this)

        cache = PdfBarcodeHelper(28)

        // Lifecycle watching
        this.lifecycleRegistry = LifecycleRegistry(this)
        // Starts at CREATED; the state moves further only when the lifecycle setters run on resume
        // and pause.
        this.lifecycleRegistry.currentState = Lifecycle.State.CREATED

        this.aemContentManager = MabAemHelper(this)
        // The helper must be assigned first, because loadAemContent reads it with a non-null
        // assertion.
        loadAemContent()

        // The limit comes from an integer resource, so each client build can size the cache.
        this.idCache = IdCache(this.resources.getInteger(R.integer.object_holder_id_cache_limit))

        // Set last, after offerCardHelper exists; events it logs go to this listener.
        this.offerCardHelper.listener = AgentBootstrap.getInstance(this)
    }

    /**
     * Requests AEM content access with the configured client id and secret.
     */
    fun loadAemContent() {
        // The helper's data store carries the application as primaryRef and the service holder as
        // secondaryRef; both are cast to those types here.
        val loader = this.aemContentManager!!.dataStore
        // The false argument is passed unchanged to the service holder's lookup.
        val aemApiService = (loader.secondaryRef as ServiceHolder).getMabApiService(loader.primaryRef as WhiteLabelApplication, false)
        val clientId = (loader.primaryRef as WhiteLabelApplication).getString(R.string.aem_client_id)
        val clientSecret = (loader.primaryRef as WhiteLabelApplication).getString(R.string.aem_client_secret)
        // Asynchronous Retrofit call; its answer goes to the callback adapter, which is built
        // around the same data store. This method is called at startup, on each foreground refresh
        // and after login.
        aemApiService.requestAccessToken(clientId, clientSecret).enqueue(
            CallbackAdapter(
                loader,
                1
            ) as retrofit2.Callback<com.vallera.podifi.android.client.whitelabel.lib.model.TokenResponse>
        )
    }

    /**
     * Location update callback.
     *
     * @param location The new location given by location provider
     */
    fun onLocationUpdate(location: Location?) {
        // Compared below with the new fix; the foreground refresh clears it first, so its own call
        // always searches.
        val last = this.lastLocation

        // Search again only without a previous location in this session or when the new one is more accurate
        if (last == null || (location!!.hasAccuracy() && last.hasAccuracy() && location.accuracy < last.accuracy)) {
            // Synchronized on the application, while onApplicationForeground holds the separate
            // lock when it calls this method.
            synchronized(this) {
                // buildSearch reads the provider's last location and stores it as lastLocation, so
                // the search uses that location rather than the argument.
                this.sdk.search(this.actionListener as com.vallera.podifi.android.sdk.message.MessageListener<SearchResultMessage>, buildSearch())
            }
        } else {
            Timber.d("Ignoring update as last location already set to some location in this session")
        }
    }

    /**
     * Handler for location provider updates
     */
    val locationHandler = LocationUpdateHandler(this)

    /**
     * Binds the beacon scanning service unless it is already bound.
     */
    fun bindBeaconService() {
        val log = Timber.Forest
        log.d("Starting to bind switching service")
        log.d("Build.VERSION.SDK_INT: %s", Build.VERSION.SDK_INT)
        // Guards against double binding; a failed bind leaves the flag false, so the next call
        // tries again.
        if (!this.beaconBound) {
            log.d("binding beacon service now")
            val applicationContext = this.applicationContext
            // BIND_AUTO_CREATE creates the service if it is not running; the returned boolean only
            // says whether binding was started.
            this.beaconBound = this.bindService(
                Intent(applicationContext, BeaconScanningService::class.java),
                this.connection,
                Context.BIND_AUTO_CREATE
            )
            log.d("binding beacon service now result - %s", this.beaconBound)
        } else {
            log.d("Starting beacon service - already bound")
        }
    }

    /**
     * Beacon service connection listener.
     */
    val connection = ConnectionListener(this, 3)

    /**
     * Stores the user agent of the WebView for later calls. Errors are only logged.
     */
    fun captureUserAgent() {
        try {
            // Creating a WebView can throw, for example when no WebView provider is available;
            // such errors are caught below and leave userAgent as it was.
            val agent = WebView(this).settings.userAgentString
            Timber.d("User agent string is:" + agent)
            // A null agent keeps any earlier value instead of clearing it.
            if (agent != null) {
                this.userAgent = agent
            }
        } catch (e: Exception) {
            Timber.w(e, "Exception found when getting user agent string from WebView")
        }
    }

    /**
     * Callback passed to the sdk on creation.
     */
    val sdkCallback = SdkCallback(
        this, 22
    )

    /**
     * Application foreground event handler. Distinguishes the event from activity onResume, which might be done
     * also by broadcast receivers etc.
     */
    fun onApplicationForeground() {
        // The whole refresh runs under lock, so location updates it triggers see a consistent
        // state.
        synchronized(lock) {
            Timber.d("--- FOREGROUND ---")
            // Clearing the location makes the onLocationUpdate call below search even if the
            // position is unchanged.
            this.lastLocation = null

            Timber.d("onApplicationForeground()")

            val provider = this.locationProvider
            // Marks the provider as in the foreground and registers the application's handler for
            // further updates.
            provider.inForeground = true
            provider.addCallback(this.locationHandler)
            val taskProvider = this.locationProvider
            // Posts a provider task to the same provider; it runs later on whatever the provider
            // posts to.
            taskProvider.post(ProviderTask(taskProvider, 5))

            Timber.d("has configuration: %s", objectHolder.hasConfiguration())

            // With lastLocation null this always sends the main search, even when the provider has
            // no location yet.
            onLocationUpdate(this.locationProvider.getLastLocation())

            loadAemContent()

            // Binding is asynchronous, so on the first foreground after start the service
            // reference is usually not there yet and scanning is not switched on here.
            this.bindBeaconService()
            val service = this.beaconService
            if (service != null && this.beaconBound) {
                service.setScanningActive(true)
            }

            // The cache is cleared on each foreground refresh.
            idCache.reset(null)

            // Posted to the UI thread; it is the same setter onActivityResumed runs directly.
            UiUtils.runOnUiThread(LifecycleStateSetter(this, 1))
        }
    }

    /**
     * Initializes the PodifiSdk instance.
     *
     * @param channelKey the channel key to use
     */
    fun initSdk(channelKey: String?) {
        // The server url comes only from resources; the channel key is the only value taken from
        // outside.
        val serverUrl = getString(R.string.whitelabel_sdk_server_url)

        Timber.d("using server url:" + serverUrl)

        var whiteLabelSdkVersion = getString(R.string.whitelabel_version)
        // An empty whitelabel_version resource falls back to the app's version name.
        if (AppUtils.isEmpty(whiteLabelSdkVersion)) {
            whiteLabelSdkVersion = PlatformUtils.getVersionName(this)
        }
        Timber.d("whitelabel version:" + whiteLabelSdkVersion)

        val configuration = PodifiSdkConfiguration.Builder()
            .setChannelKey(channelKey)
            .setServerUrl(serverUrl)
            .setWhitelabelVersion(whiteLabelSdkVersion)
            .build()

        // The listener and callback are properties built at construction, so they already exist
        // when onCreate calls this.
        this.sdk = PodifiSdkFactory.get(
            this.applicationContext, configuration,
            this.sdkListener, this.sdkCallback
        )
        // The SDK delivers the app's messages from here on: deep links may be forwarded.
        this.mqttServiceStarted = true

        Timber.d("setting channel key to:" + channelKey)
        // Stored so the next onCreate initializes the SDK with the same key.
        this.appPreferences.prefs.edit().putString(AppPreferences.lastChannelKey, channelKey).apply()
    }

    /**
     * Searches all sites into the ObjectHolder, unless all of them have already been fetched.
     *
     * @param walletsCallback optional callback that receives the already fetched sites
     */
    fun searchSites(walletsCallback: WalletsCallback?) {
        // Answers synchronously from the holder, so no request is sent once all sites are known.
        if (this.hasAllSites) {
            if (walletsCallback != null) {
                walletsCallback.onWalletsLoaded(this.objectHolder.getSites())
            }
            return
        }

        Timber.d("Executing search for sites now")
        val builder = Search.Builder()
        builder.addType(SearchResourceTypes.siteType())
        builder.setLocation(this.locationProvider.getLastLocation())
        // This search has only the site type and a size of pageSizeAtStartup, the shape
        // onSearchResult treats as the full site list; with no such setting the size is 2000.
        builder.setSize(this.objectHolder.getConfigurationOrDefault().configuration.getInt("pageSizeAtStartup", 2000))
        builder.setDistance(this.objectHolder.getConfigurationOrDefault().getSearchRadius())

        // Results go to a new listener that carries the optional callback.
        this.sdk.search(ActionMessageListener(0, this, walletsCallback) as com.vallera.podifi.android.sdk.message.MessageListener<SearchResultMessage>, builder.build())
    }

    /**
     * Sets up the geofences for the sites once the first search is done, if geofencing is enabled
     * and location permissions are given.
     *
     * @param sites the sites to monitor
     */
    fun startRegionMonitoring(sites: ArrayList<*>) {
        val log = Timber.Forest
        log.d("Will start region monitoring for " + sites.size + " sites")

        // Before any search result has been handled the call does nothing, and logs nothing beyond
        // the count.
        if (this.locationSearchDone) {
            val manager = this.geofenceManager
            log.d("setupFences called!")
            val app = manager.application
            if (app != null && app.resources.getBoolean(R.bool.is_mab_client)) {
                val checker = manager.application.permissionChecker
                // From API 29 geofences need background location permission; older versions need
                // only location permission.
                val permitted = if (PlatformUtils.sdkVersion >= 29)
                    checker.hasPermission("android.permission.ACCESS_BACKGROUND_LOCATION")
                else
                    checker.hasLocationPermission()
                if (permitted) {
                    synchronized(manager.lock) {
                        // Math.abs makes a stored time ahead of the clock count the same as one
                        // behind it.
                        val difference = Math.abs(System.currentTimeMillis() - manager.lastSetupTime)
                        // Debounce: a setup at t followed by calls at t+4000 and t+12000 skips the
                        // first call and runs the second, which stores the new time.
                        if (difference < 10000L) {
                            log.d(
                                "setupFences already processing, returning (NOT starting a duplicate setup), difference in millis with previous request: %s",
                                difference
                            )
                        } else {
                            log.d("setupFences collectSites(), diff: %s processing timestamp: %s", difference, manager.lastSetupTime)
                            manager.lastSetupTime = System.currentTimeMillis()
                            manager.collectSites()
                        }
                        // Returns after either branch, so the warning below is logged only without
                        // an application, for non-MAB clients or without permission.
                        return
                    }
                }
            }
            log.w("Cannot setup fences as there are no location permissions given or application reference is null somehow")
        }
    }

    /**
     * Handler for Podifi SDK search result messages handling
     *
     * @param searchResultMessage the message
     * @param forcedStartup whether forcedStartup was used
     */
    fun onSearchResult(
        searchResultMessage: SearchResultMessage,
        forcedStartup: Boolean
    ) {
        // Hides the main activity's progress for any result, successful or not.
        val reference = this.activityHost
        if (reference != null) {
            val activity = reference.get() as WhiteLabelMainActivity?
            if (activity != null) {
                activity.navigator.hideProgress()
            }
        }

        // Only SUCCESS counts as data; a non-success message that still carries a result is
        // processed below but does not store configuration or wallet sync success.
        val isDataResponse = searchResultMessage.getType() == SearchResultMessage.Type.SUCCESS
        // A result is processed only when it names its search, because the loop reads the
        // requested types from that search.
        if ((isDataResponse
                    || searchResultMessage.getResult() != null) && searchResultMessage.getSearch() != null
        ) {
            val nearbyEventTags = HashMap<String, MutableList<Displayable>>()

            // Iterates the types that were requested, and each one is read from the result.
            for (type in searchResultMessage.getSearch().getTypes()) {
                val typeResponse = type.getName()
                Timber.d("Search result, type:" + type.getName())

                if (typeResponse == SearchResourceTypes.siteType().getName()) {
                    val sites = searchResultMessage.getResult().getSites()

                    Timber.d("Search sites response size:" + sites.size)
                    // Once all sites are known, a later search with a smaller page does not
                    // overwrite them.
                    if (!this.hasAllSites) {
                        this.objectHolder.setSites(sites)
                    }

                    val pageSize =
                        objectHolder.getConfigurationOrDefault().configuration.getInt("pageSizeAtStartup", 2000)
                    // Example: pageSizeAtStartup 2000, a search of size 2000 with types site and
                    // tag but no wallet sets the flag; a logged-in main search adds wallet and
                    // uses pageSize 20, so it never does.
                    if (searchResultMessage.getSearch()
                            .getSize() == pageSize && searchResultMessage.getSearch().getTypes()
                            .contains(SearchResourceTypes.siteType()) && !searchResultMessage.getSearch()
                            .getTypes().contains(SearchResourceTypes.walletType())
                    ) {
                        Timber.d("setting hasAllSites to true")
                        hasAllSites = true
                    }

                } else if (typeResponse == SearchResourceTypes.tagType().getName()) {
                    val tags = searchResultMessage.getResult().getTags()
                    this.objectHolder.setTags(tags)

                } else if (typeResponse == SearchResourceTypes.configurationType().getName()) {
                    val config = searchResultMessage.getResult().getConfiguration()

                    Timber.d("Configuration:" + config)

                    // Configuration is replaced only on SUCCESS; a null configuration stores
                    // defaults built from Configuration.get(null).
                    if (searchResultMessage.getType() == SearchResultMessage.Type.SUCCESS) {
                        val holder = this.objectHolder
                        // Held on the holder so readers of the configuration do not see it half
                        // replaced.
                        synchronized(holder) {
                            val application = holder.secondaryRef as WhiteLabelApplication
                            holder.setConfiguration(
                                if (config != null)
                                    AppSettings(application, config)
                                else
                                    AppSettings(application, Configuration.get(null))
                            )
                        }

                        // The setting defaults to true, so Firebase performance collection is
                        // switched off only when the configuration says false.
                        if (!this.objectHolder.getConfigurationOrDefault().configuration.getBoolean("performanceLoggingEnabled", true)) {
                            com.google.firebase.perf.FirebasePerformance.getInstance().setPerformanceCollectionEnabled(false)
                        }
                    }
                } else if (typeResponse == SearchResourceTypes.nearbyType().getName()) {
                    val items = searchResultMessage.getResult().getNearby()

                    // Each LoyaltyScheme or Offer is added to the list of every tag it carries;
                    // other item types are placed only in the untagged list below.
                    for (item in items) {
                        if (LoyaltyScheme::class.java.isAssignableFrom(item.javaClass)) {
                            val loyaltyScheme = item as LoyaltyScheme

                            addToTagMap(loyaltyScheme.getTags(), Displayable.wrap(loyaltyScheme), nearbyEventTags)

                        } else if (Offer::class.java.isAssignableFrom(item.javaClass)) {
                            val offer = item as Offer

                            addToTagMap(offer.getTags(), Displayable.wrap(offer), nearbyEventTags)
                        }
                    }

                    // First set all allowed items as items
                    this.objectHolder.setDisplayables(null, WhiteLabelUtils.toDisplayables(items))

                    // Then the items of each tag
                    for ((key, value) in nearbyEventTags) {
                        Timber.d("Adding number of search displayables for tag:" + key + " size:" + value.size)
                        // Example: an offer tagged "food" and "sale" appears in the untagged list
                        // and in the lists of both tags.
                        this.objectHolder.setDisplayables(key, value)
                    }

                } else if (typeResponse == SearchResourceTypes.walletType().getName()) {
                    val walletScheme = searchResultMessage.getResult().getWallet()

                    // Wallet items are wrapped one by one into a new list that replaces the stored
                    // wallet.
                    val list = arrayListOf<Displayable>()
                    for (item in walletScheme) {
                        list.add(Displayable.wrap(item))
                    }
                    this.objectHolder.setWallet(list)

                    // Sync state is recorded only for forced startups or searches with more than
                    // one type, such as the main search; a wallet-only search leaves it untouched.
                    if (forcedStartup || searchResultMessage.getSearch().getTypes().size > 1) {
                        if (isDataResponse) {
                            // On success the sync time and a success flag are written in one edit.
                            this.appPreferences.prefs.edit()
                                .apply {
                                    putLong(
                                        AppPreferences.walletSyncDateKey,
                                        Date().getTime()
                                    )
                                    putBoolean(AppPreferences.walletSyncSuccessKey, true)
                                }
                                .apply()
                        } else {
                            // A failed sync clears the success flag and the wallet stored above.
                            appPreferences.clearWalletSyncSuccess()
                            this.objectHolder.clearWallet()
                        }
                    }
                }
            }
        } else if (searchResultMessage.getTypeExtension() === BaseMessage.TypeExtension.FAILED_SSL || (forcedStartup && searchResultMessage.getSearch() != null && searchResultMessage.getSearch()
                .getTypes().contains(SearchResourceTypes.walletType()))) {
            // An SSL failure, or a forced startup that asked for the wallet but got no usable
            // result, also clears the wallet and its success flag.
            appPreferences.clearWalletSyncSuccess()
            this.objectHolder.clearWallet()
        }

        // Unsuccessful responses forget the last location
        if (searchResultMessage.getType() !== SearchResultMessage.Type.SUCCESS) {
            // Forgetting the location means the next location update triggers the search again.
            this.lastLocation = null
        }

        // Set for any result, so later calls to startRegionMonitoring may proceed.
        this.locationSearchDone = true
        // The count is 1, so only the first result releases waiters; later countDown calls have no
        // effect.
        this.startupLatch.countDown()

        // Re-start region monitoring with the new sites
        if (isDataResponse) {
            // Geofences follow only successful results: a positive locationRadius sets them up for
            // all stored sites, a radius of 0 or no setting removes them.
            if (objectHolder.getConfigurationOrDefault().configuration.getInt("locationRadius", 0) > 0) {
                startRegionMonitoring(objectHolder.getSites())
            } else {
                // Without a location radius the registered geofences are removed
                val manager = this.geofenceManager
                // Removal uses the same receiver intent the fences were registered with; the
                // task's outcome goes to the listener.
                val client = manager.geofencingClient
                val intent = manager.buildReceiverIntent()
                client.removeGeofences(intent).addOnCompleteListener(GeofenceTaskListener(manager, 0) as com.google.android.gms.tasks.OnCompleteListener<Void>)
            }
        }
    }

    /**
     * Common listener which gets global search results.
     */
    val actionListener: WhiteLabelMessageListener = WhiteLabelMessageListener(this, 0)

    /**
     * Builds the main search with the current location and the configured distance and page size.
     *
     * @return build Search
     */
    fun buildSearch(): Search {
        Timber.d("Executing search for all getItems except sites!")

        val location = this.locationProvider.getLastLocation()
        // Records the location as the last searched one, which onLocationUpdate compares later.
        this.lastLocation = location
        val builder = Search.Builder()
        builder.addType(SearchResourceTypes.heroImageType())
        // Sites are fetched with the main search unless shouldFetchSitesAtStartup is false.
        if (this.objectHolder.getConfigurationOrDefault().configuration.getBoolean("shouldFetchSitesAtStartup", true)) {
            Timber.d("adding sites type to the search")
            builder.addType(SearchResourceTypes.siteType())
        }
        builder.addType(SearchResourceTypes.tagType())
        builder.addType(SearchResourceTypes.nearbyType())
        builder.addType(SearchResourceTypes.configurationType())
        builder.addType(SearchResourceTypes.welcomeImageType())
        builder.addType(SearchResourceTypes.menuImageType())

        builder.setLocation(location)
        val distance = this.objectHolder.getConfigurationOrDefault().getSearchRadius()
        builder.setDistance(distance)

        var pageSize: Int
        // With a logged-in consumer the wallet is added and the page shrinks to pageSize, 20 by
        // default; without one the page is pageSizeAtStartup, 2000 by default.
        if (this.sdk.getConsumer() != null) {
            builder.addType(SearchResourceTypes.walletType())
            pageSize = this.objectHolder.getConfigurationOrDefault().configuration.getInt("pageSize", 20)
        } else {
            pageSize =
                this.objectHolder.getConfigurationOrDefault().configuration.getInt("pageSizeAtStartup", 2000)
        }
        builder.setSize(pageSize)

        val toLogString =
            "Main search, location:" + location + " pagesize:" + pageSize + " distance: " + distance
        Timber.d(toLogString)
        return builder.build()
    }

    /**
     * Listener for messages from the SDK.
     */
    val sdkListener: GlobalSdkMessageListener = GlobalSdkMessageListener(this)

    /**
     * Handles sdk logout event.
     */
    fun handleLogoutSuccess() {
        Timber.d("Handling logout success")
        // The main activity consumes this flag on its next resume.
        this.loginStateChanged = true
        // A Facebook logout failure is only logged, so local logout still completes.
        try {
            com.facebook.login.LoginManager.getInstance().logOut()
        } catch (e: Exception) {
            Timber.e(e, "Could not log out from facebook")
        }

        val toLogString = "Handling logout success, clearing after logout, consumer is: " + this.sdk.getConsumer()
        Timber.d(toLogString)

        val holder = this.objectHolder
        // Drops cached lists keyed by these two names and makes item lists refresh, so no data of
        // the old consumer is shown.
        holder.cache.remove("list.mystuff")
        holder.cache.remove("list.searchdisp.")
        ItemListFragment.shouldRefresh = true

        val prefs = this.appPreferences
        // The consumer id, registration, verification and login flags are all cleared before the
        // stored login, profile and wallet data.
        prefs.prefs.edit().putString(AppPreferences.KEY_CONSUMER_ID, null).apply()
        prefs.setConsumer(null)
        this.appPreferences.setUserRegistered(false)
        this.appPreferences.setUserVerified(false)
        this.appPreferences.prefs.edit().putBoolean(AppPreferences.KEY_LOGGED_IN, false).apply()

        this.appPreferences.clearLoginData()
        this.appPreferences.clearProfileData()
        this.appPreferences.clearWalletData()

        val toLogString2 = "Handling logout success, push enabled: " + this.appPreferences.canPostNotifications()
        Timber.d(toLogString2)

        // With push allowed the stored unread count is reset through updateUnreadGlobally, since a
        // delta of 0 stores 0; otherwise only the views and the push-disabled count are reset.
        if (this.appPreferences.canPostNotifications()) {
            this.updateUnreadGlobally(0)
        } else {
            this.updateUnreadLocally(0)
            this.appPreferences.setUnreadWalletCountPushDisabled(0)
            this.appPreferences.prefs.edit().putInt(AppPreferences.unreadWalletCountPushDisabled, 0).apply()
        }

        // The logout event is logged after all local state has been cleared.
        this.offerCardHelper.logEvent(ResourceEvent.LOGOUT, null)
    }

    /**
     * Handles a consumer login: the main activity re-reads the login state on its next resume, and
     * the content is loaded again as on the app's start (its menu update shows Home's bottom menu).
     */
    fun onLoggedIn() {
        this.loginStateChanged = true
        // The login flag is written before AEM content is reloaded.
        this.appPreferences.prefs.edit().putBoolean(AppPreferences.KEY_LOGGED_IN, true).apply()
        loadAemContent()
    }

    /** The consumer finished registering: login prompts now treat them as registered. */
    fun onConsumerRegistered() {
        this.appPreferences.setUserRegistered(true)
    }

    /**
     * True when the sdk server url resource contains the QA host.
     */
    fun isQaServer(): Boolean {
        return getString(R.string.whitelabel_sdk_server_url).contains("https://qaapi.backend.example")
    }

    /**
     * Updates the unread wallet amount in the open views and the badge, without push.
     *
     * @param unread count
     */
    fun updateUnreadLocally(unread: Int) {
        try {
            // Update all viewable unread statuses
            this.updateUnreadViews(null, unread)

            // Runs after the views update; an exception in either is only logged.
            WhiteLabelUtils.updateBadgeCount(this, unread)
        } catch (e: Exception) {
            Timber.e(e, "Exception thrown when updating unread wallet amount (push disabled)")
        }
    }

    /**
     * Stores the changed unread wallet amount and updates the open views and the badge, when push is enabled.
     * A delta of 0 resets the amount.
     *
     * @param delta per change
     * @return successful
     */
    fun updateUnreadGlobally(delta: Int): Boolean {
        // Stays false when notifications cannot be posted, in which case nothing is stored.
        var allSuccessful = false
        try {
            if (this.appPreferences.canPostNotifications()) {
                val oldAmount =
                    this.appPreferences.prefs.getInt(AppPreferences.unreadWalletCountPushEnabled, 0)
                var newAmount = 0
                // Example: stored 3 with delta 2 stores 5; with delta -5 the result -2 is raised
                // to 0; delta 0 always stores 0.
                if (delta != 0) {
                    newAmount = oldAmount + delta
                }
                if (newAmount < 0) {
                    newAmount = 0
                }

                this.appPreferences.prefs.edit().putInt(AppPreferences.unreadWalletCountPushEnabled, newAmount).apply()

                val viewableSuccessful = this.updateUnreadViews(null, newAmount)

                val badgeSuccessful = WhiteLabelUtils.updateBadgeCount(this, newAmount)

                // Both steps must succeed; without a main activity the views update returns false
                // even though the count was stored.
                allSuccessful = viewableSuccessful && badgeSuccessful
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception thrown when updating unread wallet amount (push enabled)")
            // On an exception the stored count may already be written while false is returned.
            return false
        }

        return allSuccessful
    }

    /**
     * Updates the unread count shown by the given or the current main activity.
     */
    fun updateUnreadViews(activityRef: ActivityHost?, newAmount: Int): Boolean {
        var allSuccessful = false
        var activity = activityRef
        if (activity == null) {
            val reference = this.activityHost
            // Falls back to the current main activity; a cleared reference leaves activity null
            // and returns false.
            activity = if (reference != null) reference.get() as ActivityHost? else null
        }
        if (activity != null) {
            // The host is used as a WhiteLabelMainActivity; its forwarding handler's boolean is
            // returned.
            allSuccessful = (activity as WhiteLabelMainActivity).getForwardingHandler().setWalletBadgeCount(newAmount)
        }
        return allSuccessful
    }

    fun getActivityRef(): WeakReference<*> {
        // Never returns null: without a host, callers get an empty reference whose get() returns
        // null.
        return this.activityHost ?: WeakReference<Any>(null)
    }

    val walletListener: WhiteLabelMessageListener = WhiteLabelMessageListener(this, 1)

    /**
     * Sets up Urban Airship push with the currently set app preferences.
     */
    fun setupPush() {
        if (this.appPreferences.canPostNotifications()) {
            val privacyManager = UAirship.shared().privacyManager
            // The flag is OR-ed into the enabled features, so other features stay on; when
            // notifications are not allowed only this flag is disabled.
            privacyManager.setEnabledFeatures(
                PrivacyManager.combine(
                    4
                ) or privacyManager.enabledFeatures)
        } else {
            UAirship.shared().privacyManager.disable(4)
        }

        val pushManager = UAirship.shared().pushManager
        val pushEnabled = this.appPreferences.canPostNotifications()
        // Acts only when Airship's stored user-notification flag differs from the preference, so
        // repeated calls do not re-register.
        if (pushManager.dataStore.getBoolean("com.urbanairship.push.USER_NOTIFICATIONS_ENABLED", false) != pushEnabled) {
            val dataStore = pushManager.dataStore
            dataStore.put("com.urbanairship.push.USER_NOTIFICATIONS_ENABLED", pushEnabled)

            val permissionManager = pushManager.permissionsManager
            // Enabling also asks for the permission; disabling only refreshes the permission
            // status.
            if (pushEnabled) {
                dataStore.put("com.urbanairship.push.REQUEST_PERMISSION_KEY", true)
                permissionManager.requestPermission()
            } else {
                permissionManager.checkPermissionStatus()
            }

            // Registration is updated only after the stored flag changed.
            pushManager.updateRegistration()
        }
        val toLogString2 =
            "Pushmanager channel Id on takeoff:" + UAirship.shared().channel.id
        Timber.d(toLogString2)
    }

    /**
     * Initializes Urban Airship push once, using the keys from the settings or else from the resources.
     */
    fun initPush() {
        // The guard makes initPush safe to call from onCreate and again from applyConfiguration.
        if (!pushInitialized) {
            try {
                val airshipConfiguration = AirshipConfigOptions.Builder()
                // The options are built with inProduction false and analytics enabled.
                airshipConfiguration.inProduction = false
                airshipConfiguration.analyticsEnabled = true

                val storedPushKey = this.objectHolder.getConfigurationOrDefault().configuration.getString(
                    "urbanAirshipAppKey",
                    null
                )
                // Keys from the server configuration win; an empty or missing key falls back to
                // the resources.
                if (AppUtils.isEmpty(storedPushKey)) {
                    airshipConfiguration.appKey = getString(R.string.airship_app_key)
                } else {
                    airshipConfiguration.appKey = storedPushKey
                }

                val storedPushSecret = this.objectHolder.getConfigurationOrDefault().configuration.getString(
                    "urbanAirshipSecret",
                    null
                )
                if (AppUtils.isEmpty(storedPushSecret)) {
                    airshipConfiguration.appSecret = getString(R.string.airship_app_secret)
                } else {
                    airshipConfiguration.appSecret = storedPushSecret
                }

                // takeOff must run before UAirship.shared() is used in setupPush and below.
                UAirship.takeOff(this, airshipConfiguration.build(), null)
                this.setupPush()

                val pushListener = PushNotificationListener(this)

                val uAirship = UAirship.shared()
                uAirship.pushManager.notificationListener = pushListener
            } catch (e: Exception) {
                Timber.e(e, "Failed to initialize push!")
            }

            // Set even after a logged failure, so a failed take-off is not tried again by later
            // calls.
            this.pushInitialized = true
        }
    }

    /**
     * Returns the AEM content manager, creating it when missing.
     */
    fun getAemManager(): MabAemHelper {
        // Creates the helper when onCreate has not yet set it or it was cleared.
        if (this.aemContentManager == null) {
            this.aemContentManager =
                MabAemHelper(this)
        }
        return this.aemContentManager!!
    }

    /**
     * Returns either a cached or a new grabbed user agent for internal API calls.
     *
     * @return String user agent
     */
    fun getUserAgent(): String? {
        // A null or empty value triggers a new capture, which can still leave it null.
        if (!AppUtils.isEmpty(this.userAgent)) {
            return this.userAgent
        }
        this.captureUserAgent()
        return this.userAgent
    }

    /**
     * Shows a pending AEM resource when a configuration exists, otherwise continues on the splash screen.
     */
    fun openSplash() {
        // A pending AEM resource takes priority, and the main activity is not started from here in
        // that case.
        if (this.objectHolder.hasConfiguration()) {
            val manager = this.aemContentManager!!
            val aemRes = manager.getPendingResource()
            if (aemRes != null) {
                manager.showResource(aemRes)
                return
            }
        }

        val reference = this.splashRef
        // If the splash screen is gone, nothing is started.
        val activity = if (reference != null) reference.get() as SplashScreenActivity? else null
        if (activity != null) {
            activity.startMainActivity()
        }
    }

    /**
     * Whether the login is shown at startup, from the settings or else from the resources.
     *
     * @return false when the application is not available
     */
    fun isLoginAtStartup(): Boolean {
        // Returns false when PlatformUtils yields no application for this context.
        val application = PlatformUtils.getApplication(this)
        return if (application != null) {
            // A loginAtStartup key present in the configuration wins, even when false; the
            // resource default is used only when the key is absent.
            if (application.objectHolder.configurationOrDefault.configuration.asMap().containsKey("loginAtStartup"))
                application.objectHolder.configurationOrDefault.configuration.getBoolean("loginAtStartup", false)
            else
                application.appPreferences.application.resources.getBoolean(R.bool.login_by_default)
        } else false
    }

    /**
     * Set when the consumer logs out; the main activity resets it on its next resume.
     */
    @JvmField
    var loginStateChanged = false

    /**
     * Read by the main activity before it forwards a deep link; set once the SDK, which delivers
     * the app's messages, is created.
     */
    @JvmField
    var mqttServiceStarted = false

    /**
     * Whether the app runs in trial mode: its app_mode is "trial", in any case. The main activity
     * then shows the trial notice on each resume.
     */
    fun isTrialMode(): Boolean {
        // Example: "Trial" and "TRIAL" both count as trial mode.
        return "trial".equals(getString(R.string.app_mode), ignoreCase = true)
    }

    /**
     * Called by the main activity on resume. Moves the lifecycle to RESUMED and, when the app was
     * not in the foreground, runs the foreground refresh.
     */
    fun onActivityResumed() {
        // Runs the setter directly rather than posting it to the UI thread.
        LifecycleStateSetter(this, 1).run()
        // The refresh runs only when the flag is false, and the flag is set first, so a second
        // resume does not repeat it.
        if (!this.foregroundFlag) {
            this.foregroundFlag = true
            onApplicationForeground()
        }
    }

    /**
     * Called by the main activity on pause. Moves the lifecycle back to STARTED.
     */
    fun onActivityPaused() {
        // Only the lifecycle state changes; the foreground flag and location callback are left as
        // they are.
        LifecycleStateSetter(this, 0).run()
    }

    /**
     * Runs when a new configuration is stored: push needs the keys of the configuration.
     */
    fun applyConfiguration() {
        // Does nothing once push has been set up, because initPush runs only once.
        initPush()
    }

    companion object {

        const val DEFAULT_COUNT = 0

        /**
         * Adds the displayable to the list of each tag name in the map.
         */
        @JvmStatic
        fun addToTagMap(tags: List<Tag>?, displayable: Displayable, map: HashMap<String, MutableList<Displayable>>) {
            // Null tags add nothing, so the item stays only in the untagged list.
            if (tags != null) {
                for (tag in tags) {
                    val list: MutableList<Displayable> =
                        if (map.containsKey(tag.getName())) map[tag.getName()]!! else ArrayList()
                    list.add(displayable)
                    map[tag.getName()] = list
                }
            }
        }
    }
}
