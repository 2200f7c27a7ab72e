/*
 * Hosts the app's main screen and routes everything that arrives at it. onCreate builds the
 * layout, the toolbar, the navigation controller, the bottom menu and the helpers, then picks the
 * first screen: the launch screen, onboarding, welcome or home. Search intents, deep links and
 * push payloads go to the navigator or to a forwarding handler. Deep links wait for the
 * configuration to load, and pushes wait for the activity to be resumed, each on a timer until its
 * time budget runs out. The lifecycle callbacks and these retry paths share the resumed flag,
 * startupState, pendingUri and appUpdateRequired. Almost every other method uses the navigator and
 * application fields set in onCreate, so onCreate must finish first.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.activity

import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.SearchManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Debug
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.provider.SearchRecentSuggestions
import android.transition.Transition
import android.transition.TransitionInflater
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.os.HandlerCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.security.ProviderInstaller
import com.google.android.material.snackbar.Snackbar
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.azure.AzureHelper
import com.vallera.podifi.android.client.whitelabel.lib.model.AppSettings
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegisterMode
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragmentContract
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ItemPickerListener
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ItemPickerFactory
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ItemListFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LaunchFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ListSelectionDialogFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MabWebViewFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MenuFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OnboardingFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SectionsFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SettingsFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WebViewFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment
import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogManager
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionBarHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.GoogleLoginListener
import com.vallera.podifi.android.client.whitelabel.lib.utils.GoogleSignInHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes
import com.vallera.podifi.android.client.whitelabel.lib.utils.PreferencesHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelSdkDelegate
import com.vallera.podifi.android.client.whitelabel.lib.utils.ScreenResourceForwarder
import com.vallera.podifi.android.client.whitelabel.lib.utils.SecurityProviderInstaller
import com.vallera.podifi.android.client.whitelabel.lib.utils.StartupState
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.SwipeDismissTouchListener
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.VersionUtils
import com.vallera.podifi.android.sdk.model.AccessToken
import com.vallera.podifi.android.sdk.model.AccessTokenType
import com.vallera.podifi.android.sdk.model.Consumer
import dialogs.AccountUpdateDialog
import app.ui.menu.BottomMenuFragment
import forwarding.EmptyForwardingHandler
import forwarding.ForwardingHandler
import handlers.MainActivityHandler
import memory.TrimMemoryHelper
import flow.MainNavigationController
import flow.WhiteLabelNavigator
import playservices.PlayServicesHelper
import whitelabel.push.PushHolder
import app.startup.AgentBootstrap
import timber.log.Timber
import java.lang.ref.WeakReference

/**
 * Implements ActivityHost, GoogleSignInHost and ItemPickerFactory, so fragments and helpers can
 * reach the activity through those types. It is open, so an app can subclass it.
 */
open class WhiteLabelMainActivity : AppCompatActivity(), ActivityHost, GoogleSignInHost, ItemPickerFactory {

    /**
     * This and the next two lateinit fields are set in onCreate, before the debugger check, so
     * they are ready even when the rest of setup is skipped.
     */
    lateinit var inputMethodManager: InputMethodManager
    lateinit var displayMetrics: DisplayMetrics
    lateinit var connectivityManager: ConnectivityManager
    lateinit var toolbarContainer: CoordinatorLayout
    /**
     * The whiteScreen frame that holds the current fragment. Its post() is used to queue work on
     * the UI thread after any pending layout.
     */
    var fragmentContainer: FrameLayout? = null
    /**
     * Set only when the dialog_type string resource is "top_dialog". While it is null,
     * hideTopDialog does nothing.
     */
    var topDialogCard: CardView? = null
    var bottomMenuContainer: FrameLayout? = null

    /**
     * Created in onCreate. Almost all screen switches, dialogs and searches go through it.
     */
    lateinit var navigator: MainNavigationController
    /**
     * resetResumeHandler removes pending message 1 from it and sends message 2, so it must be
     * built (in onCreate) before that call.
     */
    var pushHandler: MainActivityHandler? = null

    /**
     * Added as a listener on the application's objectHolder in onResume and removed in onPause, so
     * it only hears configuration changes while the activity is in the foreground.
     */
    lateinit var resumeHandler: ConfigListener

    /**
     * Null until setForwardingHandler is called. Callers go through getForwardingHandler, which
     * never returns null.
     */
    private var forwardingHandler: ForwardingHandler? = null

    lateinit var googleSignInHelper: GoogleSignInHelper
    /**
     * Set up in onCreate. checkAccountUpdate and onResume dereference it with !!, so both depend
     * on onCreate having reached that point.
     */
    var azureHelper: AzureHelper? = null

    // Set when the security provider resolution returns, the install is retried in onPostResume
    var pendingResultHandled: Boolean = false

    /**
     * onCreateOptionsMenu reads its toggleEnabled to decide whether the account icon is shown.
     */
    var deviceHelper: ActionBarHelper? = null
    /**
     * Constructed as the last step of onCreate, from the application, this activity and the
     * navigator.
     */
    lateinit var activityHelper: android.support.v4.media.b_2

    val trimLogger = TrimMemoryHelper(24)

    /**
     * Added to the fragment manager's back stack listeners in onCreate.
     */
    val backStackListener = BackStackChangedListener(this)

    /**
     * onBackPressed asks it for the open dialog, the dialog tag list and the dialog style. It must
     * exist before the navigator, which takes it as an argument.
     */
    lateinit var backStackHelper: DialogManager
    /**
     * Resolved lazily through AgentBootstrap.resolveStartupScreen in showInitialScreen and at the
     * end of onResume. onPause clears it, so each return to the foreground resolves it again.
     */
    var startupState: StartupState? = null
    @Volatile
    var resumed: Boolean = false
    /**
     * Set when onboarding is chosen as the first screen. onResume uses it to log FIRST_OPEN
     * instead of RETURNED_OPEN, and showWhatsNewDialog clears it.
     */
    var permissionFlowActive: Boolean = false
    /** Set by checkAppVersion when the version is below the minimum: the bottom menu stays hidden. */
    var appUpdateRequired: Boolean = false

    /**
     * Built in onCreate from the navigator, an SDK delegate, the objectHolder and the content
     * manager, then handed to the navigator.
     */
    lateinit var screenForwarder: ScreenResourceForwarder
    /**
     * A deep link waiting until it can be handled. The handleUri retry timer and checkAppVersion
     * take it and set it back to null, so whichever runs first handles it.
     */
    var pendingUri: Uri? = null
    /**
     * The top dialog card's layout height, captured in onCreate. hideTopDialog restores it after
     * collapsing the card to zero, so the next showing starts at full size.
     */
    var toolbarHeight: Int = 0
    /**
     * Listener for ProviderInstaller.installIfNeededAsync. The install is started in onCreate and
     * started again in onPostResume after a resolution result arrives.
     */
    lateinit var sharedElementLauncher: SecurityProviderInstaller
    /**
     * Created on first use in getSharedTransition.
     */
    private lateinit var transitionInflater: TransitionInflater
    /**
     * Inflated once in getSharedTransition and then reused.
     */
    private lateinit var sharedTransition: Transition

    lateinit var supportFragmentManagerRef: FragmentManager

    /**
     * The application object cast to WhiteLabelApplication in onCreate. Any method that reads it
     * before that cast throws UninitializedPropertyAccessException.
     */
    lateinit var whiteLabelApplication: WhiteLabelApplication
    private var actionBar: ActionBar? = null
    lateinit var toolbar: Toolbar

    /**
     * Builds views and helpers in a fixed order. The navigator needs the DialogManager, the
     * ScreenResourceForwarder needs the navigator, and the first screen can only be chosen once
     * the navigator exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("White label activity onCreate() before super")
        super.onCreate(savedInstanceState)

        // Asks the Maps SDK for the latest renderer, with an empty callback. A second, plain
        // initialize call follows further down.
        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST) { }

        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Reset so that the first onResume runs its full one-time block.
        resumed = false

        Timber.d("White label activity onCreate() after super")
        setContentView(R.layout.main_white_screen_with_bottom_menu)

        // Display size in pixels, kept for the density log below.
        val metrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(metrics)
        displayMetrics = metrics

        toolbarContainer = findViewById(R.id.toolbar_container)
        fragmentContainer = findViewById(R.id.whiteScreen)
        inputMethodManager = application.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager

        // Converts pixels to dp for logging. For example, with density 2.75 a width of 1080 px
        // logs as about 392.7 dp.
        val density = displayMetrics.density
        val dpHeight = displayMetrics.heightPixels / density
        val dpWidth = displayMetrics.widthPixels / density
        Timber.d("Density: $density dpWidth x dpHeight: $dpWidth x $dpHeight")

        // With a debugger attached, onCreate stops here, and onStart and onResume return early
        // under the same check.
        if (Debug.isDebuggerConnected()) {
            return
        }

        whiteLabelApplication = application as WhiteLabelApplication
        // Initialize the navigator
        supportFragmentManagerRef = supportFragmentManager
        // Registered before any fragment transaction, so every later back stack change is
        // reported.
        supportFragmentManagerRef.addOnBackStackChangedListener(backStackListener)
        bottomMenuContainer = findViewById(2131361847)

        backStackHelper = DialogManager(this, supportFragmentManagerRef, whiteLabelApplication)
        navigator = MainNavigationController(supportFragmentManagerRef, whiteLabelApplication, this,
                backStackHelper)

        // The forwarder and the navigator refer to each other, so the forwarder is created after
        // the navigator and then passed back into it.
        screenForwarder = ScreenResourceForwarder(this, navigator, WhiteLabelSdkDelegate(whiteLabelApplication),
                whiteLabelApplication.objectHolder,
                whiteLabelApplication.getAemManager())
        navigator.setScreenResourceForwardingHandler(screenForwarder)

        // Created here but only registered in onResume.
        resumeHandler = ConfigListener(this)
        val menuFragment = BottomMenuFragment()
        // Adds the bottom menu fragment to the bottomMenu container. The commit runs
        // asynchronously, after onCreate returns.
        supportFragmentManagerRef.beginTransaction().add(R.id.bottomMenu, menuFragment).commit()

        // Setup top dialog card
        val bottomDialogType = resources.getString(R.string.dialog_type)
        // The comparison ignores case, so "TOP_DIALOG" also enables the card.
        if (bottomDialogType.equals("top_dialog", ignoreCase = true)) {
            val card = findViewById<CardView>(R.id.topDialogCard)
            topDialogCard = card
            toolbarHeight = card.layoutParams.height
            val swipeListener = SwipeDismissTouchListener(card, app.messaging2.TaggedWrapper(this, 0))
            // Every touch on the card goes to the swipe listener, which handles swipe-to-dismiss.
            card.setOnTouchListener { view, event -> swipeListener.onTouch(view, event) }
        }
        toolbar = findViewById(R.id.toolbar)
        // The toolbar becomes the support action bar, so the options menu callbacks below apply to
        // it.
        setSupportActionBar(toolbar)
        actionBar = supportActionBar

        if (savedInstanceState != null) {
            // Restores a title saved under the "title" key, if the activity is being recreated.
            title = savedInstanceState.getCharSequence("title")
        }

        // Hides both the up arrow and the title text, because the fragments drive the toolbar.
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(false)
            it.setDisplayShowTitleEnabled(false)
        }

        // The splash screen is skipped only when a configuration exists and either the home items
        // are non-empty or the cached content has a theme. For example, a configuration with an
        // empty home list and no cached theme still shows the LaunchFragment.
        var shouldShowSplashScreen = true
        if (whiteLabelApplication.objectHolder.hasConfiguration()) {
            val logoList = whiteLabelApplication.getAemManager().getHomeItems()
            if (!logoList.isNullOrEmpty() || whiteLabelApplication.getAemManager().getCachedContent()?.theme != null)
                shouldShowSplashScreen = false
        }
        // The LaunchFragment goes into whiteScreen directly, without the navigator and without a
        // back stack entry.
        if (shouldShowSplashScreen) {
            val launchFragment = LaunchFragment()
            val fragmentTransaction = supportFragmentManagerRef.beginTransaction()
            fragmentTransaction.add(R.id.whiteScreen, launchFragment)
            fragmentTransaction.commit()
        } else {
            showInitialScreen()
        }

        deviceHelper = ActionBarHelper(this)
        // This second initialize is guarded, so a failure is logged and onCreate continues.
        try {
            MapsInitializer.initialize(applicationContext)
        } catch (e: Exception) {
            Timber.e("Exception when initializing maps!")
        }

        resources.getBoolean(R.bool.is_tablet_size)
        // Handles the intent that started the activity, such as a search or a deep link, once the
        // navigator exists.
        handleIntent(intent)

        pushHandler = MainActivityHandler(this)
        googleSignInHelper = GoogleSignInHelper(this)
        // setup() runs right away, because checkAppVersion below goes through checkAccountUpdate,
        // which calls azureHelper.isConfigured().
        azureHelper = AzureHelper(this, whiteLabelApplication).apply {
            setup()
        }
        // Runs after the first screen is chosen, so an update dialog or a pending deep link lands
        // on top of it.
        checkAppVersion()

        sharedElementLauncher = SecurityProviderInstaller(this)
        // Starts the security provider install in the background. The result comes back to
        // sharedElementLauncher.
        ProviderInstaller.installIfNeededAsync(sharedElementLauncher.activity, sharedElementLauncher)

        activityHelper = android.support.v4.media.b_2(whiteLabelApplication, this, navigator)
    }

    /**
     * Mirror of showBottomMenu. It hides the menu and re-anchors toolbar_container to the bottom
     * of the parent instead of above the menu, so the content fills the freed space. It does
     * nothing if the menu is already GONE or missing.
     */
    fun hideBottomMenu() {
        val bottomMenu = findViewById<View>(R.id.bottomMenu)
        if (bottomMenu != null && bottomMenu.visibility != View.GONE) {
            bottomMenu.visibility = View.GONE
            val constraintLayout = findViewById<View>(R.id.toolbar_container)
            val layoutParams = constraintLayout
                    .layoutParams as RelativeLayout.LayoutParams
            // The ABOVE rule must be removed, or the container would stay sized above the now-gone
            // menu.
            layoutParams.removeRule(RelativeLayout.ABOVE)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            constraintLayout.layoutParams = layoutParams
        }
    }

    /**
     * Uses the window token of the focused view. With no view focused there is nothing to hide.
     * Exceptions from the input method manager are only logged.
     */
    fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            try {
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            } catch (e: Exception) {
                Timber.d("Exception caught while trying to hide keyboard:$e")
            }

        }
    }

    fun hideTopDialog() {
        val view = topDialogCard
        if (view != null) {
            // Animates the card's height from its current value to 0, updating the layout params
            // on each frame.
            val animator = ValueAnimator.ofInt(view.height, 0)
            animator.addUpdateListener { animation ->
                view.layoutParams.height = animation.animatedValue as Int
                view.requestLayout()
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // At the end the card is hidden, and its height is set back to toolbarHeight
                    // for the next time it is shown.
                    view.visibility = View.GONE
                    view.layoutParams.height = toolbarHeight
                }
            })
            animator.start()
        }
    }

    /**
     * Chooses among three first screens: onboarding when the startup state is PERMISSION, welcome
     * when no consumer is signed in and login is required at startup, and home in every other
     * case.
     */
    fun showInitialScreen() {
        val app = application as WhiteLabelApplication
        val consumer = app.sdk.getConsumer()

        // Reuses a startupState already resolved in onResume. It resolves one only if none is set.
        if (startupState == null) {
            startupState = AgentBootstrap.resolveStartupScreen(this)
        }

        if (startupState === StartupState.PERMISSION) {
            permissionFlowActive = true
            // Onboarding gets an empty DisplayAttributes under the fragment's own key. Any
            // existing arguments bundle is reused, so earlier arguments are kept.
            val config = DisplayAttributes.createEmpty()
            val fragment = OnboardingFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putParcelable(fragment.displayAttributesKey, config)
            fragment.arguments = arguments
            navigator.switchToFragmentReplace(fragment)
        } else if (consumer == null && app.isLoginAtStartup()) {
            // Welcome is shown without the bottom menu.
            navigator.showWelcome(false, null)
            hideBottomMenu()
        } else {
            showBottomMenu()
            // showBottomMenu may do nothing when there are no menu items or an update is required.
            // Home is shown either way.
            navigator.showHome(true)
        }
    }

    /**
     * The same welcome-or-home choice as showInitialScreen, minus the startup-state check. On the
     * home path it also marks firstRun and counts a session.
     */
    fun showStartScreen(consumer: Consumer?, application: WhiteLabelApplication) {
        if (consumer == null && application.isLoginAtStartup()) {
            hideBottomMenu()
            navigator.showWelcome(false, null)
            return
        }

        showBottomMenu()
        // apply() updates the in-memory preferences at once, so the firstRun check below passes.
        // sessionCount then grows by one, for example from 3 to 4.
        application.appPreferences.prefs.edit().putBoolean("firstRun", true).apply()
        val sessionCount: Int
        val sharedPreferences = application.appPreferences.prefs
        sessionCount = sharedPreferences.getInt("sessionCount", 0)
        if (sharedPreferences.getBoolean("firstRun", false))
            sharedPreferences.edit().putInt("sessionCount", sessionCount + 1).apply()
        navigator.showHome(true)
    }

    /**
     * Uses activeNetworkInfo. Returns false when there is no active network.
     */
    fun isNetworkAvailable(): Boolean {
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Runs only when a configuration with non-empty home items exists. The checks go in order:
     * minimum version, account update, pending deep link, then the "update available" notice. Each
     * earlier step that acts ends the method.
     */
    fun checkAppVersion() {
        if (whiteLabelApplication.objectHolder.hasConfiguration() && whiteLabelApplication.getAemManager().getHomeItems() != null &&
                !whiteLabelApplication.getAemManager().getHomeItems().isNullOrEmpty()) {
            val app = whiteLabelApplication
            // When the installed version is below appVersionMinimum, the app is blocked: the flag
            // keeps showBottomMenu from revealing the menu, and the required-update dialog is
            // shown.
            if (!VersionUtils.isAtLeast(app,
                            AppSettings.parseAndroidVersion(app.objectHolder.configurationOrDefault.configuration
                                    .getString("appVersionMinimum", null)))) {
                appUpdateRequired = true
                hideBottomMenu()
                navigator.showAppUpdateRequiredDialog(this)
                return
            } else if (checkAccountUpdate()) { return }

            // A deep link held since launch is handled now with a fresh 5000 ms budget. It is
            // taken out of pendingUri first, so a retry timer still running finds nothing to do.
            if (pendingUri != null) {
                val uri = pendingUri
                pendingUri = null
                handleUri(uri, 5000)
            } else if (!VersionUtils.isAtLeast(whiteLabelApplication,
                            AppSettings.parseAndroidVersion(whiteLabelApplication.objectHolder.configurationOrDefault.configuration
                                    .getString("appVersionCurrent", null)))) {
                // The "update available" dialog is shown once per installed version. For example,
                // installed 2.1 against stored 2.0 shows it and stores 2.1. The next launch finds
                // them equal and skips it.
                val currentVersionString =
                        VersionUtils.getAppVersion(whiteLabelApplication)?.toString()
                val storedVersion =
                        whiteLabelApplication.appPreferences.prefs.getString(PreferencesHelper.APP_VERSION,
                                null)
                if (currentVersionString != null && currentVersionString != storedVersion) {
                    navigator.showAppUpdateAvailableDialog(this)
                    whiteLabelApplication.appPreferences.prefs.edit().putString(PreferencesHelper.APP_VERSION,
                            currentVersionString).apply()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        Timber.d("onNewIntent(): $intent")
        super.onNewIntent(intent)

        // setIntent makes later intent reads, such as the push extra in onResume, see this intent
        // instead of the launch intent.
        setIntent(intent)
        handleIntent(intent)
    }

    /**
     * A search runs through the navigator and is saved to recent suggestions under the provider
     * authority shown, with mode 1. A view intent's data is handled as a deep link with a 5000 ms
     * budget. Other actions are ignored.
     */
    fun handleIntent(intent: Intent) {
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            Timber.d("Search query is: $query")
            navigator.executeSearch(query)
            val suggestions = SearchRecentSuggestions(this,
                    "com.vallera.podifi.android.client.whitelabel.lib.utils.SearchSuggestionsProvider",
                    1)
            suggestions.saveRecentQuery(query, null)
        } else if (Intent.ACTION_VIEW == intent.action) {
            Timber.d("Processing view intent with data string:${intent.dataString}")
            val packageName = applicationContext!!.packageName
            handleUri(intent.data, 5000)
        }
    }

    /**
     * Forwards a deep link once the configuration is loaded, the MQTT service has started and the
     * fragment container exists. Otherwise it stores the uri and checks again every 100 ms,
     * spending 100 ms of the budget each time. A 5000 ms budget gives up to 50 retries, and at 0
     * the uri is dropped. A null uri returns at once.
     */
    fun handleUri(uri: Uri?, delayInMs: Int) {
        if (uri == null) {
            return
        }
        val screenLoaded = whiteLabelApplication.objectHolder.hasConfiguration()
        val MqttServiceStarted = whiteLabelApplication.mqttServiceStarted
        // Runs on every call, ready or not, whenever the content manager has menu items.
        if (whiteLabelApplication.getAemManager().getMenuItems().size > 0) {
            getForwardingHandler().first()
        }
        val container = fragmentContainer
        if (container != null && screenLoaded && MqttServiceStarted) {
            // Posted to the container, so the link is handled after the current UI work.
            container.post {
                getForwardingHandler().handleDeepLink(uri, true)
            }
        } else if (delayInMs > 0) {
            pendingUri = uri
            // Retries the pending uri until the screens are loaded or the delay is used up
            Handler(Looper.getMainLooper()).postDelayed({
                val pending = pendingUri
                if (pending != null) {
                    pendingUri = null
                    handleUri(pending, delayInMs - 100)
                }
            }, 100)
        } else {
            pendingUri = null
        }
    }

    /**
     * A null holder is ignored. Otherwise the push waits up to about 5 s for the activity to
     * resume.
     */
    fun handlePushHolder(pushHolder: PushHolder?) {
        Timber.d("push holder:$pushHolder")
        if (pushHolder != null) {
            handlePushDelayed(pushHolder, 5000.toLong())
        }
    }

    /**
     * Logs PUSH_NOTIFICATION_OPENED with the push title and target screen. Empty values are
     * replaced by fixed placeholder texts.
     */
    fun trackPushOpened(pushHolder: PushHolder) {
        var title = pushHolder.title
        if (AppUtils.isEmpty(title)) {
            title = "Push title not found"
        }
        var screen = pushHolder.screen
        if (AppUtils.isEmpty(screen)) {
            screen = "Screen not found"
        }
        (application as WhiteLabelApplication).offerCardHelper.logEventWithParams(
                ResourceEvent.PUSH_NOTIFICATION_OPENED, title!!, screen!!)
    }

    /**
     * If the activity is resumed, the push is logged and forwarded on the UI thread. If not, a new
     * thread sleeps 500 ms and tries again with the budget reduced by 500. From 5000 that allows
     * 10 waits, about 5 s, before it gives up at -500.
     */
    fun handlePushDelayed(e: PushHolder, delayInMs: Long) {
        if (resumed) {
            UiUtils.runOnUiThread {
                trackPushOpened(e)
                getForwardingHandler().handlePush(e)
            }
            return
        }
        val remainingDelayInMs = delayInMs - 500
        if (remainingDelayInMs >= 0) {
            Timber.d("Now handling push by forwarding to forwarding handler: waiting for resumed, remaining: %s",
                    remainingDelayInMs)
            Thread {
                Thread.sleep(500)
                handlePushDelayed(e, remainingDelayInMs)
            }.start()
        } else {
            Timber.d("Now handling push by forwarding to forwarding handler: giving up")
        }
    }

    /**
     * Looks up the picker listener by the dialog's fragment tag, so a recreated dialog finds its
     * listener again.
     */
    override fun createListener(dialog: ListSelectionDialogFragment): ItemPickerListener? {
        return navigator.dialogListenerFor(dialog.tag)
    }

    /**
     * Marks the activity as not resumed first, so pushes that arrive now keep waiting. It then
     * detaches the config listener and drops the beacon service's and the application's weak
     * references to this activity.
     */
    override fun onPause() {
        super.onPause()
        resumed = false
        Timber.d("WhiteLabelMainActivity onPause()")
        whiteLabelApplication.objectHolder.removeListener(resumeHandler)
        whiteLabelApplication.onActivityPaused()
        (getApplication() as WhiteLabelApplication).beaconService?.let {
            it.activityRef = WeakReference(null)
        }
        val app = getApplication() as WhiteLabelApplication
        app.activityHost = WeakReference(null)
        // A login change seen here is consumed here, so the onResume check only sees changes made
        // after this point.
        if (app.loginStateChanged) {
            app.loginStateChanged = false
            val consumer = app.sdk.getConsumer()
        }
        // Cleared so that the next resume resolves the startup screen again.
        startupState = null
    }

    /**
     * The one-time block runs only when resumed is false, so a repeated onResume without an
     * onPause in between only locks the orientation and resolves startupState.
     */
    override fun onResume() {
        super.onResume()

        if (Debug.isDebuggerConnected()) {
            return
        }

        // Locks the activity to portrait on every resume.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Timber.d("isResumed = $resumed")
        if (!resumed) {
            Timber.d("WhiteLabelMainActivity onResume()")
            whiteLabelApplication.activityHost = WeakReference(this)
            // After a logout, the navigator handles the signed-out state. If no configuration is
            // loaded yet, a posted step falls back to the launch screen and resets the push
            // handler.
            if (whiteLabelApplication.loginStateChanged) {
                whiteLabelApplication.loginStateChanged = false
                val consumer = whiteLabelApplication.sdk.getConsumer()
                if (consumer == null) {
                    navigator.onWhiteLabelMainActivitySdkLogout()
                    fragmentContainer?.post {
                        if (!whiteLabelApplication.objectHolder.hasConfiguration()) {
                            navigator.switchToFragmentReplace(LaunchFragment())
                            resetResumeHandler()
                        }
                    }
                }
            }

            // Handling of the session count
            val sessionPreferences = whiteLabelApplication.appPreferences.prefs
            val sessionCount = sessionPreferences.getInt("sessionCount", 0)
            // Counts a session only after firstRun has been set to true.
            if (sessionPreferences.getBoolean("firstRun", false)) {
                sessionPreferences.edit().putInt("sessionCount", sessionCount + 1).apply()
            }

            try {
                whiteLabelApplication.beaconService?.let {
                    // The beacon service gets a weak reference, so it does not keep the activity
                    // alive. onPause clears it.
                    it.activityRef = WeakReference(this)
                }
            } catch (e: Exception) {
                Timber.e("Could not set activity to beacon scanning service, probably " +
                        "not connected")
            }

            // The listener is added before onActivityResumed, so configuration changes the
            // application reports from then on reach this activity.
            whiteLabelApplication.objectHolder.addListener(resumeHandler)
            whiteLabelApplication.onActivityResumed()

            val pushHolder = intent.getParcelableExtra<PushHolder>(PUSH_HOLDER_KEY)
            // The extra is removed before handling, so the same push is not forwarded again on the
            // next resume.
            intent.removeExtra(PUSH_HOLDER_KEY)
            handlePushHolder(pushHolder)

            // A thread is started on each resume and quit either after its one posted task or
            // right away, so none are left running.
            val permissionsFlowLauncher = HandlerThread("permissions flow launcher")
            permissionsFlowLauncher.start()
            if (whiteLabelApplication.appPreferences.prefs.getBoolean("firstRun", false)) {
                whiteLabelApplication.appPreferences.prefs.let {
                    // Adds one to the integer stored under FIRST_OPEN_TIME each time this branch
                    // runs, for example from 2 to 3.
                    var firstOpenTime = it.getInt(PreferencesHelper.FIRST_OPEN_TIME, 0)
                    firstOpenTime++
                    it.edit().putInt(PreferencesHelper.FIRST_OPEN_TIME, firstOpenTime).apply()
                }
                HandlerCompat
                        .createAsync(permissionsFlowLauncher.looper)
                        .post {
                            navigator.showPermissionsFlow(this)
                            permissionsFlowLauncher.quitSafely()
                        }
            } else {
                permissionsFlowLauncher.quitSafely()
            }

            // The Snackbar is shown on the main looper, on the view current when it shows.
            if (whiteLabelApplication.isTrialMode()) {
                val message = AppUtils.getThemeString(this, R.string.dialog_trial_mode)
                Handler(Looper.getMainLooper()).post {
                    val view = getCurrentView()
                    Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
                }
            }

            // APP_OPEN is always logged. LOGGED_IN_OPEN is added when a consumer is signed in, and
            // either FIRST_OPEN or RETURNED_OPEN depending on permissionFlowActive.
            whiteLabelApplication.offerCardHelper.logEventWithParams(ResourceEvent.APP_OPEN, null)
            if (whiteLabelApplication.sdk.getConsumer() != null) {
                whiteLabelApplication.offerCardHelper
                        .logEventWithParams(ResourceEvent.LOGGED_IN_OPEN, null)
            }
            if (permissionFlowActive) {
                whiteLabelApplication.offerCardHelper
                        .logEventWithParams(ResourceEvent.FIRST_OPEN, null)
            } else {
                whiteLabelApplication.offerCardHelper
                        .logEventWithParams(ResourceEvent.RETURNED_OPEN, null)
            }

            // For identity service type 2 with Azure configured, it only checks for accounts and
            // logs the answer.
            if (whiteLabelApplication.sdk.getConsumer() != null
                    && whiteLabelApplication.objectHolder.configurationOrDefault.getIdentityServiceType() == 2
                    && azureHelper!!.isConfigured()
            ) {
                azureHelper!!.hasAccounts { hasAccounts ->
                    Timber.d("Azure accounts available: $hasAccounts")
                }
            }
        }

        // Set after the one-time block, so waiting pushes are only forwarded once the listeners
        // and references above are in place.
        resumed = true
        if (startupState == null) {
            startupState = AgentBootstrap.resolveStartupScreen(this)
        }
    }

    /**
     * Posts the what's-new dialog only when the startup state is WHATS_NEW and the container
     * exists. The current version is stored as the previous launch version either way, and the
     * first-open flag is cleared.
     */
    fun showWhatsNewDialog(root: ViewGroup) {
        val currentVersionString = AppUtils.extractVersionString(com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils.getVersionName(whiteLabelApplication))
        fragmentContainer?.let {
            if (startupState === StartupState.WHATS_NEW) {
                it.post {
                    navigator.showWhatsNewDialog(this, root)
                }
            }
        }
        whiteLabelApplication.appPreferences.prefs.edit().putString(com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences.previousLaunchVersionKey,
                currentVersionString).apply()
        permissionFlowActive = false
    }

    /**
     * The menu key is swallowed, with false and no super call, when a consumer is signed in or
     * login at startup is off. Every other key, and the menu key otherwise, gets the default
     * handling.
     */
    override fun onKeyDown(keycode: Int, e: KeyEvent?): Boolean {
        Timber.d("onKeyDown!")
        if (keycode == KeyEvent.KEYCODE_MENU) {
            val app = getApplication() as WhiteLabelApplication
            if (app.sdk.getConsumer() != null || !app.isLoginAtStartup()) {
                return false
            }
        }

        return super.onKeyDown(keycode, e)
    }

    /**
     * Home hides the keyboard and then goes back. Account logs HEADER_ACCOUNT and forwards to the
     * account screen. Close goes to the navigator. Every branch still returns the superclass
     * result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Timber.d("On options item selected!")
        when (item.itemId) {
            android.R.id.home -> {
                Timber.d("Home selected!")
                hideKeyboard()
                onBackPressed()
                return super.onOptionsItemSelected(item)
            }
            R.id.action_account -> {
                Timber.d("Account selected!")
                whiteLabelApplication.offerCardHelper.logEvent(ResourceEvent
                        .HEADER_ACCOUNT, null)
                navigator.onScreenResourceForwardingToAccount(java.lang.Boolean.TRUE,
                        null)
                return super.onOptionsItemSelected(item)
            }
            R.id.action_close -> {
                Timber.d("Close selected!")
                navigator.onWebViewInfoFragmentCloseButtonPressed()
                return super.onOptionsItemSelected(item)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Relies on toolbar_menu having at least two items. Item 0 is hidden in every case where the
     * drawable loads. Item 1 shows an account icon tinted with the theme's selected bottom-menu
     * color, but only when the toggle is enabled. If the drawable fails to load, the inflated
     * visibilities stay as they are.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.toolbar_menu, menu)
        if (deviceHelper!!.toggleEnabled) {
            var drawable = ContextCompat.getDrawable(this,
                    R.drawable.ic_account_circle_white_24dp)
            if (drawable != null) {
                val app = applicationContext as WhiteLabelApplication
                val holder = app.objectHolder.configurationOrDefault.themeHolder
                drawable.setTint(holder.getColor(ThemeAttr.bottomMenuTextSelected))
                menu.getItem(1).icon = drawable
                menu.getItem(1).isVisible = true
                menu.getItem(0).isVisible = false
            }
        } else {
            menu.getItem(1).isVisible = false
            menu.getItem(0).isVisible = false
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Pops the back stack asynchronously and reports the up navigation as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        supportFragmentManager.let {
            it.popBackStack()
        }
        return true
    }

    /**
     * Request code 200 passes a payment result to the current MabWebViewFragment. 262 only sets
     * the flag that onPostResume acts on. Any other code that matches the sign-in helper's request
     * code finishes a Google sign-in, provided the helper's host is still referenced.
     */
    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resultCode, data)

        Timber.d("onActivityResult reqCode:$reqCode resultCode:$resultCode")

        if (reqCode == 200) {
            val currentFragment = supportFragmentManager
                    .findFragmentById(R.id.whiteScreen)
            if (currentFragment is MabWebViewFragment) {
                currentFragment.callPaymentDataResponse(resultCode, data)
            }
        }

        if (reqCode == 262) {
            pendingResultHandled = true
            return
        } else {
            val signInHelper = googleSignInHelper
            Timber.d("request code: %s, result code: %s, data: %s", reqCode, resultCode, data)
            val host = signInHelper.hostRef.get()
            if (host != null && reqCode == signInHelper.requestCode) {
                var idToken: String? = null
                try {
                    // getResult throws ApiException when sign-in failed, and the catch below
                    // leaves idToken null.
                    val account = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data).getResult(com.google.android.gms.common.api.ApiException::class.java) as GoogleSignInAccount?
                    if (account != null) {
                        idToken = account.idToken
                    }
                } catch (e: com.google.android.gms.common.api.ApiException) {
                    Timber.e(e, "Caught api exception when handling google token")
                }
                // With a token, the app logs the start, shows progress and logs in the consumer
                // with a GOOGLE access token. The listener reports back to the host.
                if (idToken != null) {
                    val activity = host as WhiteLabelMainActivity
                    (activity.application as WhiteLabelApplication).offerCardHelper
                            .logEventWithParams(ResourceEvent.SIGN_IN, "googleLoginStarted")
                    activity.navigator.showProgress("Logging in")
                    (activity.application as WhiteLabelApplication).sdk
                            .loginConsumer(GoogleLoginListener(host),
                                    AccessToken.Builder().setType(AccessTokenType.GOOGLE).setAccessToken(idToken).build())
                } else {
                    // A missing token, from a failure or a cancel, shows a themed toast instead.
                    val activity = host as WhiteLabelMainActivity
                    UiUtils.showToast(activity, AppUtils.getThemeString(activity, 2131951890), true)
                }
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        if (Debug.isDebuggerConnected()) {
            return
        }

        // Shows Google Play services' own error dialog when the device has a resolvable problem.
        // Errors while checking are only logged.
        try {
            if (PlayServicesHelper.hasResolvableError(applicationContext)) {
                PlayServicesHelper.showErrorDialog(this)
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed ot handle play services error")
        }
    }

    override fun onStop() {
        super.onStop()

        // Cleared whenever the activity stops.
        whiteLabelApplication.foregroundFlag = false
    }

    /**
     * onActivityResult runs before onResume, so the provider install is started again here, after
     * resume. The flag is cleared so this happens once per result.
     */
    override fun onPostResume() {
        super.onPostResume()
        if (pendingResultHandled) {
            ProviderInstaller.installIfNeededAsync(sharedElementLauncher.activity, sharedElementLauncher)
            pendingResultHandled = false
        }
    }

    /**
     * Only logs the level with its constant name. An unlisted level logs as null.
     */
    override fun onTrimMemory(level: Int) {
        val msg: String?
        msg = when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> "TRIM_MEMORY_RUNNING_CRITICAL"
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> "TRIM_MEMORY_RUNNING_LOW"
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> "TRIM_MEMORY_RUNNING_MODERATE"
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> "TRIM_MEMORY_BACKGROUND"
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> "TRIM_MEMORY_COMPLETE"
            ComponentCallbacks2.TRIM_MEMORY_MODERATE -> "TRIM_MEMORY_MODERATE"
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> "TRIM_MEMORY_UI_HIDDEN"
            else -> null
        }
        Timber.d("onTrimMemory() $level = $msg")
    }

    /**
     * Back handling order: an open dialog gets the first chance, then the current fragment if it
     * is a BaseFragmentContract. An AccountUpdateFragment cannot be left while a forced logon or update is
     * pending.
     */
    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id
                .whiteScreen)

        if (currentFragment != null) {
            // An open dialog that is a BaseFragmentContract gets the first chance. If it consumes
            // the press, nothing else runs.
            val fragment = backStackHelper.getCurrentDialog()
            if (fragment != null && fragment is BaseFragmentContract &&
                    fragment.onBackPressed()) {
                return
            }

            if (currentFragment is BaseFragmentContract) {
                // If the fragment consumes the press, handling stops here. A RegistrationFragment
                // also stops it while a forced logon or forced update is pending, so that screen
                // cannot be left.
                val ignoreBackPressed = currentFragment.onBackPressed()
                if (currentFragment is RegistrationFragment &&
                        (whiteLabelApplication.appPreferences.isForcedLogonPending() ||
                                whiteLabelApplication.appPreferences.isForcedUpdatePending()) || ignoreBackPressed)
                    return
                if (ignoreBackPressed) {
                    super.onBackPressed()
                    return
                }
            }

            // A dialog that did not consume the press is dismissed by its last tag, but only for
            // the "lower_dialog" style. The tag is an empty string when the list is empty.
            if (fragment != null) {
                val tag = backStackHelper.dialogTags.let {
                    if (it.isEmpty()) "" else it[it.size - 1]
                }
                if (backStackHelper.dialogStyle.equals("lower_dialog", ignoreCase = true)) {
                    backStackHelper.dismissDialog(tag)
                }
            } else if (currentFragment is HomeFragment ||
                    currentFragment is WelcomeFragment) {
                // Back on the home or welcome screen closes the activity.
                finish()
            } else if (currentFragment is HomeFragment ||
                    currentFragment is WelcomeFragment ||
                    currentFragment is SectionsFragment ||
                    currentFragment is MenuFragment ||
                    currentFragment is ItemListFragment ||
                    currentFragment is WebViewFragment ||
                    currentFragment is SettingsFragment ||
                    currentFragment is RegistrationFragment) {
                // These content screens return to home instead of popping the back stack.
                navigator.showHome(false)
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The content store is empty at startup: the launch screen waits while the content loads
     * again, and then opens the first screen.
     */
    fun onNoContent() {
        hideBottomMenu()
        navigator.switchToFragment(LaunchFragment(), false, true)
        whiteLabelApplication.loadAemContent()
    }

    /**
     * Returns the current fragment's view, or toolbarContainer when there is no fragment or it has
     * no view yet, so callers such as the trial Snackbar always get a view.
     */
    fun getCurrentView(): View {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.whiteScreen)
        return if (currentFragment != null && currentFragment.view != null) {
            currentFragment.view!!
        } else toolbarContainer
    }

    /**
     * Returns true only when it shows the account update dialog. It is skipped for Azure identity
     * (type 2). The dialog needs an incomplete registration, no registration screen already open
     * in update mode, and either a pending forced logon or update or the enforceAccountUpdate
     * setting.
     */
    fun checkAccountUpdate(): Boolean {
        val appConfig = whiteLabelApplication.objectHolder.configurationOrDefault
        val usesAAD = azureHelper!!.isConfigured() &&
                appConfig.getIdentityServiceType() == 2
        if (usesAAD) {
            return false
        }

        val consumer = whiteLabelApplication.sdk.getConsumer()
        val sharedPrefsHelper = whiteLabelApplication.appPreferences
        val requiresUpdate = consumer != null && RegistrationFragment.isRegistrationIncomplete(consumer, appConfig)
        val isForceLogon = sharedPrefsHelper.isForcedLogonPending() || sharedPrefsHelper.isForcedUpdatePending()
        // For example, a pending forced logon with an incomplete registration makes the update
        // mandatory. With a complete registration, requiresUpdate is false and no dialog is shown.
        val isSubNodeMandatory = isForceLogon && requiresUpdate
        val updateEnforceFromConfig = whiteLabelApplication.objectHolder.configurationOrDefault.configuration
                .getBoolean("enforceAccountUpdate", false)

        // Account update screen already shown or in progress
        val isNotTopDialog = supportFragmentManager.findFragmentById(R.id.whiteScreen) is RegistrationFragment &&
                (RegisterMode.UPDATE_REQUIRED == RegistrationFragment.currentMode ||
                        RegistrationFragment.forceUpdate)
        val shouldShow = requiresUpdate && !isNotTopDialog && (isSubNodeMandatory || updateEnforceFromConfig)

        if (shouldShow) {
            val dialogFragment = AccountUpdateDialog(this, sharedPrefsHelper)
            dialogFragment.show(dialogFragment.host)
            return true
        } else {
            // When no dialog is needed and the registration screen is not handling it, the pending
            // forced flags are cleared, so they do not trigger again.
            if (isForceLogon && !isNotTopDialog) {
                sharedPrefsHelper.clearForcedLogon()
                sharedPrefsHelper.clearForcedUpdate()
            }
        }

        return false
    }

    /**
     * Depends on pushHandler from onCreate, which is dereferenced with !!.
     */
    fun resetResumeHandler() {
        pushHandler!!.removeMessages(1)
        pushHandler!!.sendEmptyMessage(2)
    }

    /**
     * Falls back to a new EmptyForwardingHandler on each call, so callers never see null.
     */
    fun getForwardingHandler(): ForwardingHandler {
        return forwardingHandler ?: EmptyForwardingHandler()
    }

    /**
     * Passing null clears the handler. A non-null one gets the navigator, and its onHostResumed is
     * called each time its own lifecycle reaches ON_RESUME.
     */
    fun setForwardingHandler(forwardingHandler: ForwardingHandler?) {
        this.forwardingHandler = forwardingHandler
        this.forwardingHandler?.let {
            it.attachNavigator(navigator)
            it.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume() {
                    it.onHostResumed()
                }
            })
        }
    }

    /**
     * Writes the back stack entry count and every entry to the verbose log.
     */
    fun logBackStack() {
        Timber.v("shouldDisplayHomeUp()")

        val entryCount = supportFragmentManagerRef.backStackEntryCount
        Timber.v("Back stack entries num:$entryCount")
        for (i in 0 until entryCount) {
            Timber.v("Back stack entry:" + supportFragmentManagerRef.getBackStackEntryAt(i))
        }
    }

    /**
     * Both the inflater and the transition are created on first use and reused afterwards. The
     * isInitialized checks keep the lateinit fields from throwing.
     */
    fun getSharedTransition(): Transition {
        if (!this::sharedTransition.isInitialized) {
            if (!this::transitionInflater.isInitialized) {
                transitionInflater = TransitionInflater.from(this)
            }
            sharedTransition = transitionInflater.inflateTransition(R.transition.image_shared_element_transition)
        }
        return sharedTransition
    }

    /**
     * Does nothing when there are no menu items, when an update is required, or when the menu is
     * already visible. Otherwise it shows the menu, clears RegistrationFragment.forceUpdate and
     * anchors toolbar_container above the menu.
     */
    fun showBottomMenu() {
        if (whiteLabelApplication.getAemManager().getMenuItems().size == 0) {
            Timber.w("Cannot show bottom menu with no menu items, ignoring request")
            return
        }
        // The required update keeps the menu hidden under its dialog, whatever screen resumes.
        if (appUpdateRequired) {
            return
        }
        val bottomMenu = findViewById<View>(R.id.bottomMenu)
        if (bottomMenu != null && bottomMenu.visibility != View.VISIBLE) {
            bottomMenu.visibility = View.VISIBLE
            RegistrationFragment.forceUpdate = false
            val constraintLayout = findViewById<View>(R.id.toolbar_container)
            val layoutParams = constraintLayout.layoutParams as RelativeLayout.LayoutParams
            // The ALIGN_PARENT_BOTTOM rule must be removed, or the container would still reach
            // under the menu.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottomMenu)
            constraintLayout.layoutParams = layoutParams
        }
    }

    companion object {
        @JvmField
        val PUSH_HOLDER_KEY = WhiteLabelMainActivity::class.java.name + ".pushHolder"
    }
}
