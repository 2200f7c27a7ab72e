/*
 * Base class for the app's screen fragments. It ties the fragment lifecycle to the host activity,
 * the loading indicators, swipe-to-refresh, the toolbar, the status bar and fullscreen state.
 * onAttach stores the activity and action bar helper, and onDetach releases them. onViewCreated
 * looks up the views that the progress, swipe and toolbar methods use, and onDestroyView drops
 * them, so those methods are no-ops outside that window. onStart saves the status bar color and
 * onStop puts it back. onResume reapplies window mode, orientation and the unread wallet badge,
 * and onPause undoes fullscreen.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import logging.AppLogger
import app.ui.menu.BottomMenuFragment
import app.barcode.PdfBarcodeHelper

/**
 * Implements SwipeListener because onViewCreated registers the fragment itself as the swipe
 * layout's listener through setListener(this).
 */
public abstract class BaseFragment : androidx.fragment.app.Fragment(), BaseFragmentContract, contracts.SwipeListener {
  /**
   * Set from the attached activity in onAttach and cleared in onDetach, so it is non-null only
   * while attached.
   */
  protected var inflater: android.view.LayoutInflater? = null
  /**
   * Read by onResume, setUpCloseButton and shouldDisableFullScreen to pick the window mode. If it
   * is still null when onViewCreated nears its end, it becomes DisplayAttributes.createEmpty().
   * setUpCloseButton runs before that point, so it can still see null.
   */
  public var displayAttributes: com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes? = null
    protected set
  /**
   * Set in onAttach and cleared in onDetach. baseActivity and getAct derive from it, so both
   * return null outside that span.
   */
  private var attachedActivity: android.app.Activity? = null
  var swipeRefreshLayout: com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomSwipeRefreshLayout? = null
  private var progressSpinner: android.widget.ProgressBar? = null
  private var animatedLoading: com.vallera.podifi.android.client.whitelabel.lib.ui.views.SquareImageView? = null
  /**
   * True only after loadAnimatedGif has bound the GIF. showProgress and hideProgress check it
   * before touching the animated view.
   */
  private var useAnimatedGifForLoading: Boolean = false
  private var inputMethodManager: android.view.inputmethod.InputMethodManager? = null
  /**
   * Fragment-side flag that pairs with the layout's own refreshing state. isSwipeRefreshActive
   * needs both to be true. startSwipeRefreshing sets it, and stopSwipeRefreshingNow and
   * onViewCreated clear it.
   */
  private var refreshing: Boolean = false
  /**
   * Window color saved in onStart before the fragment's own color is applied. onStop writes it
   * back and resets it to null, so each start is restored once.
   */
  private var restoreStatusBarColor: Int? = null
  /**
   * One listener instance routes the pull gesture to onSwipeRefresh, which subclasses may
   * override.
   */
  private val onRefreshListener: androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    this.onSwipeRefresh()
  }

  protected var toolbar: androidx.appcompat.widget.Toolbar? = null
  protected var isVisibleState: Boolean = false
  protected var appbar: com.google.android.material.appbar.AppBarLayout? = null
  /**
   * Filled by populateActionBarhelper in onAttach and released in onDetach after the support
   * action bar is cleared.
   */
  protected open var actionBarHelper: com.vallera.podifi.android.client.whitelabel.lib.utils.ActionBarHelper? = null

  /**
   * Called from both onCreate and onResume. It does nothing once animatedLoading is set, or when
   * the context or activity is missing, or when the boolean resource is false. When a drawable
   * named "progress" resolves (getIdentifier returns 0 if it doesn't), it finds the loading view
   * in the activity layout, loads the GIF into it and sets the flag. Any exception leaves the flag
   * false, so showProgress falls back to the spinner.
   */
  public fun loadAnimatedGif() {
    val context: android.content.Context? = this.getContext()
    try {
      if (this.animatedLoading == null && context != null && this.attachedActivity != null && context.getResources().getBoolean(2131034141)) {
        val value: Int = context.getResources().getIdentifier("progress", "drawable", context.getPackageName())
        if (value != 0 && context.getResources().getBoolean(2131034141)) {
          this.animatedLoading = this.attachedActivity!!.findViewById<com.vallera.podifi.android.client.whitelabel.lib.ui.views.SquareImageView>(2131361897)
          val activity: android.app.Activity? = this.attachedActivity
          // Glide.with(activity) ties the GIF request to the activity's lifecycle rather than the
          // fragment's.
          com.bumptech.glide.Glide.with(activity!!).asGif().load(2131231098).into(this.animatedLoading!!)
          this.useAnimatedGifForLoading = true
        } else {
          this.useAnimatedGifForLoading = false
        }
      }
    } catch (e: java.lang.Exception) {
      this.useAnimatedGifForLoading = false
      logging.AppLogger.log.error(e, "Couldn\'t assign animated gif to loading view: ", *arrayOfNulls<Any>(0))
    }

  }

  /**
   * Returns the attached activity only if its class implements ActivityHost, otherwise null.
   * Several methods below cast this result further to WhiteLabelMainActivity.
   */
  public val baseActivity: com.vallera.podifi.android.client.whitelabel.lib.ui.activity.ActivityHost?
    get() {
    if (this.attachedActivity != null && com.vallera.podifi.android.client.whitelabel.lib.ui.activity.ActivityHost::class.java.isAssignableFrom(this.attachedActivity!!.javaClass)) {
      return this.attachedActivity as com.vallera.podifi.android.client.whitelabel.lib.ui.activity.ActivityHost
    }
    else {
      return null
    }
  }


  public open fun disableFullscreen(activity: com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity) {
    com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils.restoreWindowState(activity, true)
  }

  /**
   * A nullable cast, so it returns null after onDetach or before onAttach.
   */
  public open fun getAct(): com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity? {
    return this.attachedActivity as com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity?
  }

  /**
   * Kotlin callers read the application and the activity as properties. Unlike getApp and getAct,
   * these throw while the fragment is not attached.
   */
  public val app: com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
    @JvmName("requireApp") get() = this.getApp()!!

  public val act: com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
    @JvmName("requireAct") get() = this.getAct()!!

  /**
   * Goes through the framework's getActivity() rather than attachedActivity, and casts the
   * activity's Application to WhiteLabelApplication.
   */
  public open fun getApp(): com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication? {
    var activity: android.app.Activity? = null
    activity = this.getActivity()
    if (activity != null) {
      return activity.getApplication() as com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
    }
    else {
      return null
    }
  }

  public open fun getSdk(): com.vallera.podifi.android.sdk.PodifiSdk? {
    val app: com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication? = this.getApp()
    if (app != null) {
      return app.sdk
    }
    else {
      return null
    }
  }

  /**
   * Returns the host's navigator, or a new NullNavigationListener when there is no ActivityHost or
   * its navigator is null. Callers therefore get an object instead of null. The cast to T is
   * unchecked, and navigatorClass is not consulted.
   */
  @Suppress("UNCHECKED_CAST")
  public open fun <T> getNavigator(
    navigatorClass: java.lang.Class<T>
  ): T {
    val host = this.baseActivity
    var navigator: Any? = null
    if (host != null) {
      navigator = (host as com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity).navigator
    }
    return if (navigator == null) com.vallera.podifi.android.client.whitelabel.lib.utils.NullNavigationListener() as T else navigator as T
  }

  /**
   * Theme color for the bottom menu from the current configuration or its default. onStart applies
   * it. requireContext makes this throw if called while detached.
   */
  public open fun getStatusBarColor(): Int? {
    return (this.requireContext().getApplicationContext() as com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder.getColor(com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr.bottomMenu)
  }

  /**
   * Both getThemeString overloads force-unwrap getApp, so they throw if the fragment is detached.
   */
  public open fun getThemeString(resId: Int): String? {
    return com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils.getThemeString(this.getApp()!!, resId)
  }

  public open fun getThemeString(resId: Int, arg: Int): String? {
    return com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils.formatThemeString(this.getApp()!!, resId, arg)
  }

  /**
   * Visibility 8 is View.GONE, so the view also gives up its layout space.
   */
  fun hideAnimatedLoading() {
    if (this.animatedLoading != null) {
      this.animatedLoading!!.setVisibility(8)
    }
  }

  fun hideProgressSpinner() {
    if (this.progressSpinner != null) {
      this.progressSpinner!!.setVisibility(8)
    }
  }

  /**
   * Both the layout and the fragment flag must report refreshing. startSwipeRefreshing uses this
   * so repeated calls don't restart the animation.
   */
  private fun isSwipeRefreshActive(): Boolean {
    return this.swipeRefreshLayout != null && this.swipeRefreshLayout!!.isRefreshing() && this.refreshing
  }

  fun setRefreshingFlag(refreshing: Boolean) {
    this.refreshing = refreshing
  }

  private fun setSwipeEnabled(enabled: Boolean) {
    if (this.swipeRefreshLayout != null) {
      this.swipeRefreshLayout!!.setEnabled(enabled)
    }
  }

  /**
   * Visibility 0 is View.VISIBLE. Null-safe, so it is harmless before loadAnimatedGif finds the
   * view.
   */
  fun showAnimatedLoading() {
    this.animatedLoading?.setVisibility(0)
  }

  fun showProgressSpinner() {
    if (this.progressSpinner != null) {
      this.progressSpinner!!.setVisibility(0)
    }
  }

  /**
   * Touches the view directly, so it must run on the UI thread. stopSwipeRefreshing and
   * stopSwipeRefreshingDisable post it there for off-thread callers.
   */
  fun stopSwipeRefreshingNow() {
    if (this.swipeRefreshLayout != null) {
      this.swipeRefreshLayout!!.setRefreshing(false)
      logging.AppLogger.log.debug("stopSwipeRefreshing() Swipe refresh layout refreshing is FALSE", *arrayOfNulls<Any>(0))
      this.refreshing = false
    }
  }

  /**
   * Updates the navigation icon first. If the activity has no support action bar yet, it installs
   * the activity's toolbar as one so there is a bar to hide. onViewCreated calls this last.
   * showActionBar brings the bar back through refreshActionBar.
   */
  public open fun hideActionBar() {
    if (this.actionBarHelper != null) {
      this.actionBarHelper!!.updateNavigationIcon(true)
      val activity: com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity? = this.actionBarHelper!!.activityRef.get() as com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity?
      if (activity != null) {
        var supportActionBar: androidx.appcompat.app.ActionBar? = activity.getSupportActionBar()
        if (supportActionBar == null) {
          activity.setSupportActionBar(activity.toolbar)
          supportActionBar = activity.getSupportActionBar()
        }
        if (supportActionBar != null) {
          supportActionBar.hide()
        }
      }
    }
  }

  /**
   * Uses the window token of the host's focused view and does nothing when no view has focus.
   * inputMethodManager is set in onViewCreated. If it is not set yet, the resulting exception is
   * caught and only logged as a warning.
   */
  public open fun hideKeyboard() {
    val host = this.baseActivity
    var focusedView: android.view.View? = null
    if (host != null) {
      focusedView = host.getCurrentFocus()
    }
    else {
      focusedView = null
    }
    if (focusedView != null) {
      try {
        this.inputMethodManager!!.hideSoftInputFromWindow(focusedView.getWindowToken(), 0)
      } catch (e: java.lang.Exception) {
        logging.AppLogger.log.warn("Exception caught while trying to hide keyboard:" + e, *arrayOfNulls<Any>(0))
      }

    }
  }

  /**
   * Posts to the UI thread. Unlike showProgress, it hides both indicators when present, so
   * whichever one was shown gets hidden. The GIF view is hidden only when the flag says it is in
   * use.
   */
  public open fun hideProgress() {
    if (this.progressSpinner != null) {
      com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils.runOnUiThread { this.hideProgressSpinner() }
    }
    if (this.animatedLoading != null && this.useAnimatedGifForLoading) {
      com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils.runOnUiThread { this.hideAnimatedLoading() }
    }
  }

  /**
   * By default only SwipeRefreshFragment subclasses enable the swipe layout in onViewCreated.
   */
  public open fun isSwipeRefreshable(): Boolean {
    return this is com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SwipeRefreshFragment
  }

  /**
   * Returns true for every event unless a subclass overrides it.
   */
  public override fun onInterceptSwipeEvent(event: android.view.MotionEvent?): Boolean {
    return true
  }

  /**
   * Default handler just ends the refresh animation at once. Overrides can load data and call
   * stopSwipeRefreshing when done.
   */
  public open fun onSwipeRefresh() {
    if (this.swipeRefreshLayout != null) {
      this.swipeRefreshLayout!!.setRefreshing(false)
    }
  }

  /**
   * Returning true from an override suppresses the landscape launch of MembershipCardActivity in
   * onConfigurationChanged.
   */
  public open fun handleConfigurationChanged(configuration: android.content.res.Configuration): Boolean {
    return false
  }

  /**
   * Order matters here. attachedActivity must be set before populateActionBarhelper and
   * baseActivity read it. setHasOptionsMenu plus supportInvalidateOptionsMenu makes the host
   * rebuild its menu with this fragment included.
   */
  public override fun onAttach(context: android.content.Context) {
    super.onAttach(context)
    logging.AppLogger.log.debug("onAttach()", *arrayOfNulls<Any>(0))
    this.attachedActivity = activity
    this.actionBarHelper = populateActionBarhelper()
    this.setHasOptionsMenu(true)
    val host = this.baseActivity
    if (host != null) {
      host.supportInvalidateOptionsMenu()
    }
    // Force-unwraps the activity, so this throws if getActivity() returned null.
    this.inflater = this.attachedActivity!!.getLayoutInflater()
  }

  /**
   * Back handling reports whatever KeyboardHelper.hideKeyboard returns for the attached activity.
   */
  public override fun onBackPressed(): Boolean {
    return com.bumptech.glide.KeyboardHelper.hideKeyboard(this.attachedActivity)
  }

  /**
   * Skipped for BottomMenuFragment subclasses. Otherwise it opens MembershipCardActivity when all
   * of these hold: an app with a consumer, identityEnabled set in the configuration, a subclass
   * that did not handle the change, and new orientation 2 (Configuration.ORIENTATION_LANDSCAPE).
   * Example: a portrait-to-landscape turn with identity on and no override starts the card
   * activity.
   */
  public override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
    var app: com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication? = null
    super.onConfigurationChanged(newConfig)
    if (!BottomMenuFragment::class.java.isAssignableFrom(this.javaClass)) {
      app = this.getApp()
      if (app != null && app.sdk.getConsumer() != null && app.objectHolder.configurationOrDefault.configuration.getBoolean("identityEnabled", false) && !this.handleConfigurationChanged(newConfig) && newConfig.orientation == 2) {
        this.startActivity(android.content.Intent(this.getContext(), com.vallera.podifi.android.client.whitelabel.lib.ui.activity.MembershipCardActivity::class.java))
      }
    }
  }

  public override fun onCreate(savedInstanceState: android.os.Bundle?) {
    super.onCreate(savedInstanceState)
    logging.AppLogger.log.debug("onCreate()", *arrayOfNulls<Any>(0))
    // Installs ContentTransition as the shared-element enter transition, then tries an early GIF
    // load. onResume tries again if this attempt did not bind.
    this.setSharedElementEnterTransition(transitions.ContentTransition())
    this.loadAnimatedGif()
  }

  public override fun onDestroy() {
    super.onDestroy()
    logging.AppLogger.log.debug("onDestroy()", *arrayOfNulls<Any>(0))
  }

  /**
   * Detaches the swipe listener before dropping the reference, so the layout no longer calls back
   * into this fragment. The toolbar menu is cleared as well. All view references are nulled.
   * Because animatedLoading is reset, the next loadAnimatedGif looks the view up again.
   */
  public override fun onDestroyView() {
    super.onDestroyView()
    if (this.swipeRefreshLayout != null) {
      this.swipeRefreshLayout!!.setListener(null)
      this.swipeRefreshLayout = null
    }
    this.progressSpinner = null
    this.appbar = null
    if (this.toolbar != null) {
      this.toolbar!!.getMenu().clear()
    }
    this.toolbar = null
    this.animatedLoading = null
    logging.AppLogger.log.debug("onDestroyView()", *arrayOfNulls<Any>(0))
  }

  public override fun onDetach() {
    super.onDetach()
    logging.AppLogger.log.debug("onDetach()", *arrayOfNulls<Any>(0))
    // Runs before attachedActivity is cleared, because hideKeyboard reaches the focused view
    // through baseActivity.
    this.hideKeyboard()
    this.attachedActivity = null
    if (this.actionBarHelper != null) {
      // Clears the support action bar on the helper's activity so it stops using this fragment's
      // toolbar, then drops the helper.
      val activity: androidx.appcompat.app.AppCompatActivity? = this.actionBarHelper!!.activityRef.get() as androidx.appcompat.app.AppCompatActivity?
      if (activity != null) {
        activity.setSupportActionBar(null)
      }
      this.actionBarHelper = null
    }
    this.inflater = null
  }

  public override fun onPause() {
    super.onPause()
    logging.AppLogger.log.debug("onPause()", *arrayOfNulls<Any>(0))
    val host = this.baseActivity
    if (host != null) {
      // Orientation 5 is ActivityInfo.SCREEN_ORIENTATION_NOSENSOR. onResume switches to 4 (sensor)
      // only when identity is enabled.
      host.setRequestedOrientation(5)
    }
    val act: com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity? = this.getAct()
    // Fullscreen is undone only when shouldDisableFullScreen agrees. See that method for its
    // conditions.
    if (act != null && this.shouldDisableFullScreen(act)) {
      this.disableFullscreen(act)
    }
  }

  /**
   * onResume hides the host's top dialog and refreshes the wallet badge. It then reapplies insets,
   * orientation and window mode, retries the GIF load and disables the action bar toggle.
   */
  public override fun onResume() {
    super.onResume()
    logging.AppLogger.log.debug("onResume()", *arrayOfNulls<Any>(0))
    val host = this.baseActivity
    if (host != null) {
      (host as com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity).hideTopDialog()
    }
    val app: com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication? = this.getApp()
    if (app != null) {
      val currentHost = this.baseActivity
      if (currentHost != null) {
        val preferences = app.appPreferences
        if (preferences != null) {
          try {
            // The stored count depends on notification permission. If canPostNotifications is
            // true, it reads unreadWalletCountPushEnabled, otherwise
            // unreadWalletCountPushDisabled. Both default to 0.
            var walletBadgeCount: Int = 0
            if (preferences.canPostNotifications()) {
              val appPrefs = app.appPreferences
              walletBadgeCount = appPrefs!!.prefs.getInt(com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences.unreadWalletCountPushEnabled, 0)
            }
            else {
              val appPrefs = app.appPreferences
              walletBadgeCount = appPrefs!!.prefs.getInt(com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences.unreadWalletCountPushDisabled, 0)
            }
            // Updates both the in-app unread views and the app badge. An exception here is logged
            // and does not stop the rest of onResume.
            app.updateUnreadViews(currentHost, walletBadgeCount)
            com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils.updateBadgeCount(app, walletBadgeCount)
          } catch (e: java.lang.Exception) {
            logging.AppLogger.log.error(e, "Exception thrown when updating unread wallet amount (gui only)", *arrayOfNulls<Any>(0))
          }

        }
      }
    }
    val view: android.view.View? = this.getView()
    // Asks for window insets to be dispatched again, since the window mode may have changed while
    // paused.
    if (com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils.supportsWindowStyling() && view != null) {
      view.requestApplyInsets()
    }
    // Orientation 4 is ActivityInfo.SCREEN_ORIENTATION_SENSOR. This rotation is what lets
    // onConfigurationChanged see landscape and open the membership card.
    if (app != null && app.sdk.getConsumer() != null && app.objectHolder.configurationOrDefault.configuration.getBoolean("identityEnabled", false)) {
      val activity: android.app.Activity? = this.attachedActivity
      if (activity != null) {
        activity.setRequestedOrientation(4)
      }
    }
    val act: com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity? = this.getAct()
    if (act != null) {
      val attributes = this.displayAttributes
      // Three cases. fullScreen with no bottom sheet enables fullscreen. A bottom sheet leaves the
      // window untouched. A null attribute set, or fullScreen false without a bottom sheet,
      // restores the normal window. Example: fullScreen=false, useBottomSheet=false restores the
      // window.
      if (attributes != null && attributes.fullScreen && !attributes.useBottomSheet) {
        com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils.enableFullscreenWindow(act)
      }
      else if (attributes == null || !attributes.useBottomSheet) {
        com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils.restoreWindowState(act, true)
      }
    }
    this.loadAnimatedGif()
    if (this.actionBarHelper != null) {
      // Reset on every resume, so the toggle starts disabled for each visible fragment.
      this.actionBarHelper!!.toggleEnabled = false
    }
  }

  public override fun onStart() {
    super.onStart()
    logging.AppLogger.log.debug("onStart()", *arrayOfNulls<Any>(0))
    // getStatusBarColor can return null in overrides, and then nothing is changed or saved for
    // restore.
    val statusBarColor: Int? = this.getStatusBarColor()
    if (statusBarColor != null && com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils.supportsWindowStyling() && this.actionBarHelper != null) {
      val activity: androidx.appcompat.app.AppCompatActivity? = this.actionBarHelper!!.activityRef.get() as androidx.appcompat.app.AppCompatActivity?
      var restorationColor: Int = 0
      // Saves the window's current status bar color, or -1 if the helper's activity is gone.
      // onStop then applies -1 as the color.
      restorationColor = if (com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils.supportsWindowStyling() && activity != null) activity.getWindow().getStatusBarColor() else -1
      this.restoreStatusBarColor = restorationColor
      logging.AppLogger.log.debug("Setting status bar color to:" + this.restoreStatusBarColor)
      this.actionBarHelper!!.setStatusBarColor(statusBarColor)
    }
  }

  public override fun onStop() {
    super.onStop()
    logging.AppLogger.log.debug("onStop()", *arrayOfNulls<Any>(0))
    val helper: com.vallera.podifi.android.client.whitelabel.lib.utils.ActionBarHelper? = this.actionBarHelper
    // Only runs when onStart saved a color and the helper still exists. After onDetach clears the
    // helper, the saved color stays unused until the next onStart overwrites it.
    if (this.restoreStatusBarColor != null && com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils.supportsWindowStyling() && helper != null) {
      logging.AppLogger.log.debug("Restoring status bar color to:%s", this.restoreStatusBarColor)
      helper.setStatusBarColor(this.restoreStatusBarColor!!)
      this.restoreStatusBarColor = null
    }
  }

  public override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
    // Analytics screen logging is skipped for SectionListFragment subclasses. The screen name
    // comes from this class's simple name through AnalyticsUtils.screenName.
    if (!com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SectionListFragment::class.java.isAssignableFrom(this.javaClass)) {
      this.getApp()!!.offerCardHelper.logScreenView(com.vallera.podifi.android.client.whitelabel.lib.utils.AnalyticsUtils.screenName(this.javaClass.getSimpleName()), this.getArguments())
      this.getApp()!!.offerCardHelper.setCurrentScreen(this.requireActivity(), com.vallera.podifi.android.client.whitelabel.lib.utils.AnalyticsUtils.screenName(this.javaClass.getSimpleName()))
    }
    logging.AppLogger.log.debug("onViewCreated() %s", this.javaClass.getSimpleName())
    // Runs before displayAttributes gets its empty default further down. So a null value here
    // takes the visible-button branch in setUpCloseButton.
    this.setUpCloseButton(view)
    val root: android.view.View = view.getRootView()
    // Must be set here before hideKeyboard can work, since that method uses this manager without a
    // null check.
    this.inputMethodManager = this.getApp()!!.getSystemService("input_method") as android.view.inputmethod.InputMethodManager?
    this.progressSpinner = root.findViewById<android.widget.ProgressBar>(2131362208)
    if (this.progressSpinner != null) {
      // Tints the indeterminate spinner with the theme's button color using SRC_IN, so only its
      // drawn pixels take the color.
      this.progressSpinner!!.getIndeterminateDrawable().setColorFilter((view.getContext().getApplicationContext() as com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder.getColor(com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr.button), android.graphics.PorterDuff.Mode.SRC_IN)
    }
    logging.AppLogger.log.debug("Spinner after lookup: %s", this.progressSpinner)
    this.swipeRefreshLayout = view.findViewById<com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomSwipeRefreshLayout>(2131362202)
    logging.AppLogger.log.debug("Swipe after layout: %s", this.swipeRefreshLayout)
    if (this.swipeRefreshLayout != null) {
      // Clears any leftover refresh animation, registers the shared listener and sets the four
      // scheme colors before enabling by isSwipeRefreshable.
      this.swipeRefreshLayout!!.setRefreshing(false)
      this.swipeRefreshLayout!!.setOnRefreshListener(this.onRefreshListener)
      this.swipeRefreshLayout!!.setColorSchemeResources(2131100604, 2131100605, 2131100606, 2131100607)
      val swipe: Boolean = this.isSwipeRefreshable()
      logging.AppLogger.log.debug("Is swipe refreshable: %s", swipe)
      // Only SwipeRefreshFragment is refreshable unless a subclass overrides isSwipeRefreshable.
      this.swipeRefreshLayout!!.setEnabled(swipe)
      logging.AppLogger.log.debug("Swipe refresh layout: %s", this.swipeRefreshLayout)
      this.swipeRefreshLayout!!.setListener(this)
    }
    else {
      logging.AppLogger.log.debug("Swipe refresh layout not found!")
    }
    // Resets the flag even without a layout, so isSwipeRefreshActive starts false for each new
    // view.
    this.refreshing = false
    this.toolbar = view.findViewById<androidx.appcompat.widget.Toolbar>(2131362869)
    // A missing toolbar or helper only logs a warning inside setActionToggleState.
    this.setActionToggleState(this.toolbar, this.shouldShowActionBarToggleHomeAsUp())
    this.appbar = view.findViewById<com.google.android.material.appbar.AppBarLayout>(2131361900)
    if (this.displayAttributes == null) {
      this.displayAttributes = com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes.createEmpty()
    }
    this.hideActionBar()
  }

  /**
   * Uses the host activity's deviceHelper as the action bar helper. Returns null when the activity
   * is not an ActivityHost.
   */
  public open fun populateActionBarhelper(): com.vallera.podifi.android.client.whitelabel.lib.utils.ActionBarHelper? {
    val host = this.baseActivity
    if (host != null) {
      return (host as com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity).deviceHelper
    }
    else {
      return null
    }
  }

  public open fun setActionToggleState(toolbar: androidx.appcompat.widget.Toolbar?, showActionBarToggle: Boolean) {
    if (toolbar != null && this.actionBarHelper != null) {
      this.actionBarHelper!!.setupToolbar(toolbar, showActionBarToggle)
    }
    else {
      logging.AppLogger.log.warn("Cannot set action bar toggle state as toolbar null or action bar helper null", *arrayOfNulls<Any>(0))
    }
  }

  /**
   * Posts the change to the UI thread. It does nothing while there is no swipe layout, such as
   * before onViewCreated or after onDestroyView.
   */
  public open fun setSwipeRefreshEnabled(enabled: Boolean) {
    if (this.swipeRefreshLayout != null) {
      com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils.runOnUiThread { this.setSwipeEnabled(enabled) }
    }
  }

  /**
   * Hides the close button when displayAttributes exists and is not fullscreen. Otherwise the
   * button is shown, moved clear of a cutout on API 28+, and closes the screen through the
   * activity's onBackPressed.
   */
  public open fun setUpCloseButton(view: android.view.View) {
    val closeButton: android.view.View? = view.findViewById<android.view.View>(2131362061)
    if (closeButton != null) {
      if (this.displayAttributes != null && !this.displayAttributes!!.fullScreen) {
        closeButton.setVisibility(8)
      }
      else {
        val sdkInt: Int = android.os.Build.VERSION.SDK_INT
        if (sdkInt >= 28) {
          var cutoutBounds: android.graphics.Rect? = null
          // getRootWindowInsets is null while the view is not attached to a window. In that case
          // there is no cutout and the button is not moved.
          val insets: android.view.WindowInsets? = if (sdkInt >= 28) closeButton.getRootWindowInsets() else null
          val cutout: android.view.DisplayCutout? = if (insets != null) insets.getDisplayCutout() else null
          if (cutout != null) {
            // Only the first cutout rectangle is considered.
            cutoutBounds = cutout.getBoundingRects().get(0)
          }
          else {
            cutoutBounds = null
          }
          // Move the close button down when a display cutout would cover it
          if (cutoutBounds != null) {
            val params: android.view.ViewGroup.MarginLayoutParams = closeButton.getLayoutParams() as android.view.ViewGroup.MarginLayoutParams
            // Example: width 48, left and right margins 8 each gives 64. If the root width is 1080
            // and the cutout's right edge is 1040, the gap is 40, which is less than 64. The top
            // margin then grows by the top cutout inset.
            val expectedObscuredWidth: Int = params.width + params.rightMargin + params.leftMargin
            if (closeButton.getRootView() != null && closeButton.getRootView().getWidth() - cutoutBounds.right < expectedObscuredWidth) {
              val topMargin: Int = params.topMargin
              params.topMargin = com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils.getTopCutoutInset(closeButton) + topMargin
              closeButton.setLayoutParams(params)
            }
          }
        }
        closeButton.setVisibility(0)
        closeButton.setOnClickListener { this.getActivity()?.onBackPressed() }
      }
    }
  }

  public open fun shouldDisableFullScreen(act: com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity?): Boolean {
    val attributes = this.displayAttributes
    // Every condition must hold: fullScreen with no bottom sheet, no visible fragment from
    // PdfBarcodeHelper.findVisibleFragment (a null act counts as none), a parent that isn't
    // SiteMapFragment, and a "firstRun" preference of true. Short-circuiting means the preferences
    // are read, with force-unwraps, only when the earlier checks pass.
    return attributes != null && attributes.fullScreen && !attributes.useBottomSheet && (act == null || PdfBarcodeHelper.findVisibleFragment(act) == null) && this.getParentFragment() !is com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteMapFragment && this.getApp()!!.appPreferences!!.prefs.getBoolean("firstRun", false)
  }

  public open fun showActionBar() {
    if (this.actionBarHelper != null) {
      this.actionBarHelper!!.refreshActionBar()
    }
  }

  /**
   * Button color comes from a theme string. Without a host activity or navigator, nothing is
   * shown.
   */
  public open fun showAlert(title: String?, message: String?) {
    logging.AppLogger.log.debug("Showing alert!", *arrayOfNulls<Any>(0))
    val buttonColor: String? = this.getThemeString(2131951619)
    val host = this.baseActivity
    val navigator = if (host != null) {
      (host as com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity).navigator
    }
    else {
      null
    }
    if (navigator != null) {
      navigator.showAlert(title, message, buttonColor)
    }
  }

  public open fun showKeyboard() {
    val act: android.app.Activity? = this.getAct()
    if (act != null) {
      (act.getSystemService("input_method") as android.view.inputmethod.InputMethodManager).toggleSoftInput(2, 1)
    }
  }

  /**
   * Shows the toast only when the host reports no network. With no host, it stays silent.
   */
  public open fun showNoConnectionError() {
    val host = this.baseActivity
    if (host != null && !(host as com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity).isNetworkAvailable()) {
      com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils.showToastResource(2131951673, this.requireContext(), true)
    }
  }

  /**
   * The label is used only in the log line.
   */
  public open fun showProgress(label: String?) {
    logging.AppLogger.log.debug("Showing progress for:" + label, *arrayOfNulls<Any>(0))
    this.showProgress()
  }

  /**
   * Prefers the animated GIF when it is bound. Otherwise it uses the spinner, and it logs a
   * warning when neither view exists. Both display calls are posted to the UI thread.
   */
  public open fun showProgress() {
    if (this.animatedLoading != null && this.useAnimatedGifForLoading) {
      com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils.runOnUiThread { this.showAnimatedLoading() }
    }
    else if (this.progressSpinner != null) {
      com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils.runOnUiThread { this.showProgressSpinner() }
    }
    else {
      logging.AppLogger.log.warn("Cannot show progress as the spinner is null!", *arrayOfNulls<Any>(0))
    }
  }

  public open fun startSwipeRefreshing() {
    logging.AppLogger.log.debug("Starting swipe refreshing", *arrayOfNulls<Any>(0))
    if (this.swipeRefreshLayout != null) {
      // The isSwipeRefreshActive check sits inside the posted block, so it sees the state when the
      // block actually runs on the UI thread.
      com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils.runOnUiThread {
        if (!this.isSwipeRefreshActive()) {
          this.swipeRefreshLayout?.setRefreshing(true)
          this.setRefreshingFlag(true)
        }
      }
    }
  }

  public open fun shouldShowActionBarToggleHomeAsUp(): Boolean {
    return false
  }

  /**
   * Posts stopSwipeRefreshingNow so it can be called from any thread. It does nothing without a
   * layout.
   */
  public open fun stopSwipeRefreshing() {
    if (this.swipeRefreshLayout != null) {
      com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils.runOnUiThread { this.stopSwipeRefreshingNow() }
    }
  }

  /**
   * Stops the refresh and then disables the pull gesture in one UI-thread block, so the user can't
   * start a new refresh in between.
   */
  public open fun stopSwipeRefreshingDisable() {
    if (this.swipeRefreshLayout != null) {
      com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils.runOnUiThread {
        this.stopSwipeRefreshingNow()
        this.setSwipeEnabled(false)
      }
    }
  }

  public companion object {
    public const val DEFAULT_FLAG: Int = 0
  }
}
