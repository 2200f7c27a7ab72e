/*
 * Configures an activity's support action bar, toolbar and status bar through a weak reference, so
 * the helper does not keep the activity alive. Each method first resolves the reference and does
 * nothing useful once the activity has been collected. The constructor enables the home button if
 * an action bar already exists. setupToolbar installs any toolbar as the action bar, while
 * refreshActionBar and updateNavigationIcon cast the activity to WhiteLabelMainActivity to reach
 * its own toolbar, so those two need that activity type. The nullable cast only tolerates a
 * cleared reference.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.app.Activity
import android.graphics.PorterDuff
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import java.lang.ref.WeakReference
import timber.log.Timber

/**
 * helper class that keeps a weak reference to the activity to update the actionbar, toolbar and status bar
 */
class ActionBarHelper(activity: androidx.appcompat.app.AppCompatActivity) {
    var toggleEnabled = false

    /**
     * Weak, so a helper outliving its activity does not leak it; every access must handle get()
     * returning null.
     */
    val activityRef: WeakReference<androidx.appcompat.app.AppCompatActivity?>

    fun setStatusBarColor(color: Int) {
        val mainActivity: Activity? = activityRef.get()
        // The colour is written only when PlatformUtils.hasLollipop() is true and the activity is
        // still alive; otherwise only a warning is logged.
        if (PlatformUtils.hasLollipop() && (mainActivity != null)) {
            mainActivity.window.statusBarColor = color
        } else {
            Timber.w("Setting status bar color on platforms lower than lollipop has no effect")
        }
    }

    /**
     * sets the toolbar as support action bar, with or without the navigation toggle
     */
    fun setupToolbar(toolbar: Toolbar, toggleEnabled: Boolean) {
        Timber.d("Setting toolbar toggle...")
        val activity: androidx.appcompat.app.AppCompatActivity? = activityRef.get()
        if (activity != null) {
            // The toolbar must become the support action bar first; only then does
            // supportActionBar return the bar configured below.
            activity.setSupportActionBar(toolbar)
            val actionBar = activity.supportActionBar
            if (actionBar != null) {
                // In both branches the title is hidden; the flag only decides whether the up arrow
                // and home display are shown.
                if (toggleEnabled) {
                    actionBar.setDisplayShowTitleEnabled(false)
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    actionBar.setDisplayShowHomeEnabled(true)
                    // The activity is looked up again at click time rather than captured, so the
                    // listener holds no strong reference to it.
                    toolbar.setNavigationOnClickListener { activityRef.get()?.onBackPressed() }
                } else {
                    actionBar.setDisplayShowTitleEnabled(false)
                    // Home display is left as it was; only the up arrow is turned off.
                    actionBar.setDisplayHomeAsUpEnabled(false)
                }
            } else {
                Timber.w("Cannot configure action bar, ab is null!")
            }
        }
    }

    fun refreshActionBar() {
        val activity = activityRef.get() as WhiteLabelMainActivity?
        if (activity != null) {
            var actionBar = activity.supportActionBar
            // If no action bar exists yet, the activity's toolbar is installed and the bar is read
            // again; it can still be null afterwards.
            if (actionBar == null) {
                // actionbar not initialized yet; initialize.
                activity.setSupportActionBar(activity.toolbar)
                actionBar = activity.supportActionBar
            }
            // The options menu is rebuilt even when no action bar could be obtained.
            activity.invalidateOptionsMenu()
            if (actionBar != null) {
                // Animation is disabled so that show() makes the bar appear at once instead of
                // sliding in.
                actionBar.setShowHideAnimationEnabled(false)
                actionBar.show()
            }
        }
    }

    // does nothing once the activity is gone
    fun updateNavigationIcon(isCurrentHomeFragment: Boolean) {
        val activity = activityRef.get() as WhiteLabelMainActivity?
        if (activity != null) {
            if (isCurrentHomeFragment) {
                // On the home fragment the navigation icon is removed entirely rather than hidden.
                activity.toolbar.navigationIcon = null
            } else {
                val navigationIcon = ContextCompat.getDrawable(
                    activity,
                    R.drawable.ic_back_arrow
                )
                if (navigationIcon != null) {
                    val applicationContext = activity.applicationContext
                    // This needs the application context to be a WhiteLabelApplication; the tint
                    // comes from its configured theme holder.
                    val theme =
                        (applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
                    // SRC_ATOP keeps the arrow's alpha shape and replaces its colours with the
                    // theme colour.
                    navigationIcon.setColorFilter(
                        theme.getColor(ThemeAttr.bottomMenuTextSelected),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    activity.toolbar.navigationIcon = navigationIcon
                }
            }
        }
    }

    /**
     * Runs after the toggleEnabled initializer and assigns the weak reference that every method
     * depends on.
     */
    init {
        activityRef = WeakReference<androidx.appcompat.app.AppCompatActivity?>(activity)
        val actionBar = activity.supportActionBar
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
        }
    }
}
