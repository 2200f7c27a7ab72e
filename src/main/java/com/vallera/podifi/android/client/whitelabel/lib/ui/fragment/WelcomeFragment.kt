/*
 * Builds the welcome screen: a login button, a sign-up button, an optional app-switch button, a
 * registration disclaimer with tappable terms and privacy links, and a background image pager.
 * onCreate reads the display attributes that newInstance stored and logs a digest of the package's
 * signing certificate. onViewCreated configures the buttons and disclaimer only when a
 * configuration is loaded, then always tries to set up the pager and its page-change listener.
 * onResume and onPause forward to that listener and add or remove the configuration change
 * callback.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.viewpager2.widget.ViewPager2
import app.listeners.UpdateCallback
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.model.AppSwitch
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedButton
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedTextView
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewPagerPageChangeListener
import com.vallera.podifi.android.client.whitelabel.lib.utils.WelcomeImageAdapter
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import com.vallera.podifi.android.sdk.model.Consumer
import app.ui.ClickAction
import logging.AppLogger
import java.security.MessageDigest

class WelcomeFragment : BaseFragment() {
    /**
     * Snapshot of the signed-in consumer taken in onViewCreated; the sign-up button and the
     * disclaimer treat null as nobody signed in.
     */
    private var consumer: Consumer? = null
    private var autoScroller: ViewPagerPageChangeListener? = null
    private var pagerAdapter: WelcomeImageAdapter? = null
    /**
     * Added in onResume and removed in onPause, so configuration updates reach this fragment only
     * while it is resumed.
     */
    private val changeListener = UpdateCallback(this, 9)

    @SuppressLint("PackageManagerGetSignatures")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the value that newInstance stored; with no arguments, the empty bundle yields
        // null.
        displayAttributes = WhiteLabelUtils.orEmptyBundle(arguments).getParcelable<DisplayAttributes>(DISPLAY_ATTRIBUTES_KEY)

        // Log the hash of the signing certificate for this package
        var hash = ""
        try {
            val packageName = app.packageName
            // Each signing certificate is hashed with the SHA message digest and Base64-encoded.
            // Every pass overwrites hash, so with several signatures only the last one's value is
            // logged.
            for (signature in app.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures!!) {
                val digest = MessageDigest.getInstance("SHA")
                digest.update(signature.toByteArray())
                hash = Base64.encodeToString(digest.digest(), Base64.DEFAULT)
            }
        } catch (e: Exception) {
            // A failed package lookup or a null signatures array fails here and hash stays empty,
            // yet the info line below is still written.
            AppLogger.error(e, "Could not get facebook hash")
        }
        AppLogger.info("Key hash: $hash for package name:${app.packageName}")
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_welcome, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Relies on onViewCreated having created autoScroller. That happens only when an activity
        // was present and the pager setup did not throw; otherwise this is skipped.
        autoScroller?.onPause()
        AppLogger.debug("onPause()")
        app.objectHolder.removeListener(changeListener)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.debug("OnResume()")
        // As in onPause, skipped when onViewCreated did not create autoScroller.
        autoScroller?.onResume()
        // The flag defaults to false when the configuration lacks it, so the bottom menu is hidden
        // only on an explicit true.
        if (app.objectHolder.configurationOrDefault.configuration.getBoolean("enforceCompliance", false)) {
            act.hideBottomMenu()
        }
        AppLogger.debug("Reloading welcome images now")
        app.objectHolder.addListener(changeListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a loaded configuration, none of the button, app-switch or disclaimer setup runs,
        // and those views keep their layout defaults.
        if (app.objectHolder.hasConfiguration()) {
            consumer = app.sdk.consumer

            // Offer the first app switch only to users who are not logged in
            val appSwitches = app.objectHolder.configurationOrDefault.appSwitches
            if (appSwitches.isNotEmpty() && app.sdk.consumer == null) {
                view.findViewById<View>(R.id.complianceLayout).visibility = View.VISIBLE
                // The cast requires the first entry to be an AppSwitch; its title becomes the
                // button text and the entry itself is passed to the click action.
                val appSwitch = appSwitches[0] as AppSwitch
                val switchButton = view.findViewById<ThemedButton>(R.id.complianceButton)
                switchButton.text = appSwitch.title
                switchButton.setOnClickListener(ClickAction(6, this, appSwitch))
            } else {
                view.findViewById<View>(R.id.complianceLayout).visibility = View.GONE
            }

            // Left buttons.
            run {
                val themedButton = view.findViewById<Button>(R.id.leftButton)
                themedButton.text = getThemeString(R.string.login)
                // The login button is shown whether or not a consumer is signed in.
                themedButton.setOnClickListener(WelcomeClickListener(this, 1))
                themedButton.visibility = View.VISIBLE
            }

            // Right buttons.
            run {
                val signupButton = view.findViewById<Button>(R.id.rightButton)
                val separator = view.findViewById<View>(R.id.dividerView)
                // If the user has not logged in they will need to signup
                if (consumer == null) {
                    signupButton.text =
                        getThemeString(R.string.signup)
                    signupButton.setOnClickListener(WelcomeClickListener(this, 0))
                    signupButton.visibility = View.VISIBLE
                    separator.visibility = View.VISIBLE
                } else {
                    // If the user is logged in, hide the sign-up option.
                    signupButton.visibility = View.GONE
                    separator.visibility = View.GONE
                }
            }

            val registrationRequired = view.findViewById<ThemedTextView>(R.id.registrationRequired)
            // The && short-circuits, so azureHelper is dereferenced only when the identity service
            // type equals 2; when both conditions hold, the disclaimer stays hidden.
            if (app.objectHolder.configurationOrDefault.getIdentityServiceType() == 2 && act.azureHelper!!.isConfigured()) {
                registrationRequired.visibility = View.GONE
            } else {
                val themeHolder = (view.context.applicationContext as WhiteLabelApplication).objectHolder
                    .configurationOrDefault.themeHolder
                // The button theme colour is used for the whole disclaimer text and again for each
                // link span.
                val linkTextColor = themeHolder.getColor(ThemeAttr.button)
                registrationRequired.setTextColor(linkTextColor)

                val hasTermsAndConditions =
                    !app.objectHolder.configurationOrDefault.configuration.getString("termsAndConditions", null).isNullOrEmpty()
                val hasPrivacyPolicy =
                    !app.objectHolder.configurationOrDefault.configuration.getString("privacy", null).isNullOrEmpty()

                // Make disclaimer text only if there are any links to display and nobody is logged in
                if ((hasTermsAndConditions || hasPrivacyPolicy) && consumer == null) {
                    val separatorText = " ${getThemeString(R.string.and)} "
                    val termsConditionText = getThemeString(R.string.termsConditionsLink)!!
                    val privacyPolicyText = getThemeString(R.string.privacyPolicyLink)!!
                    // Worked example with placeholder texts R, T and P and the separator " and ":
                    // both links give "R T and P", terms only gives "R T", and privacy only gives
                    // "R P".
                    var template = "${getThemeString(R.string.registrationRequired)} "
                    if (hasTermsAndConditions) {
                        template += termsConditionText
                        if (hasPrivacyPolicy) {
                            template += separatorText
                        }
                    }
                    if (hasPrivacyPolicy) {
                        template += privacyPolicyText
                    }

                    val linkSpannable: Spannable = SpannableString(template)
                    val termsConditionLink = LinkClickableSpan(this, 0)
                    val privacyPolicyLink = LinkClickableSpan(this, 1)

                    // indexOf finds the first occurrence in the whole template. A link that is
                    // absent gives -1, and its spans are then not set, because setSpan runs only
                    // under the matching flag.
                    val termsConditionStart: Int =
                        template.indexOf(termsConditionText)
                    val termsConditionEnd = termsConditionStart + termsConditionText.length
                    val privacyPolicyStart: Int =
                        template.indexOf(privacyPolicyText)
                    val privacyPolicyEnd = privacyPolicyStart + privacyPolicyText.length
                    if (hasTermsAndConditions) {
                        // Each present link gets two spans over the same range: a
                        // LinkClickableSpan for taps and a foreground colour span.
                        linkSpannable.setSpan(
                            termsConditionLink,
                            termsConditionStart,
                            termsConditionEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        linkSpannable.setSpan(
                            ForegroundColorSpan(linkTextColor),
                            termsConditionStart,
                            termsConditionEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    if (hasPrivacyPolicy) {
                        linkSpannable.setSpan(
                            privacyPolicyLink,
                            privacyPolicyStart,
                            privacyPolicyEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        linkSpannable.setSpan(
                            ForegroundColorSpan(linkTextColor),
                            privacyPolicyStart,
                            privacyPolicyEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    registrationRequired.text = linkSpannable
                    // ClickableSpan taps are delivered only when the TextView uses
                    // LinkMovementMethod.
                    registrationRequired.movementMethod = LinkMovementMethod.getInstance()
                    registrationRequired.visibility = View.VISIBLE
                } else {
                    registrationRequired.visibility = View.GONE
                }
            }
        }

        // The background pager is always set up
        try {
            val pager = view.findViewById<ViewPager2>(R.id.viewpager_bg)
            val indicator = view.findViewById<TabLayout>(R.id.welcome_dot_indicator)

            pager.offscreenPageLimit = 5

            // Only populate our slider if we have an activity from which to create the adapter/automatic page change listener
            if (getAct() != null) {
                // The list holds a single entry, the configured welcome image URL, which may be
                // null.
                val urls: MutableList<String?> = ArrayList()
                urls.add(app.getAemManager().getConfiguration().welcomeImageUrl)
                val imageAdapter = WelcomeImageAdapter(this, urls, app.getUserAgent())
                pager.adapter = imageAdapter
                pagerAdapter = imageAdapter

                // Only display welcome pager dots if there are more than one image
                if (pagerAdapter!!.items.size > 1) {
                    // The empty tab configurer leaves the tabs without text; attach ties the
                    // indicator's tabs to the pager's pages.
                    TabLayoutMediator(indicator, pager) { _, _ -> }.attach()
                }

                // Built from the pager and adapter that were just connected, plus the app
                // preferences.
                autoScroller = ViewPagerPageChangeListener(pager, imageAdapter, app.appPreferences)
            }
        } catch (ex: Exception) {
            // Any failure in pager setup is logged and swallowed, so the view is still created
            // without a working background pager.
            AppLogger.warn(ex, "Exception while setting up background ViewPager")
        }
    }

    override fun shouldShowActionBarToggleHomeAsUp(): Boolean {
        return false
    }

    companion object {
        /**
         * Key prefixed with the class name; newInstance writes it and onCreate reads it back, so
         * both must use this constant.
         */
        @JvmField
        val DISPLAY_ATTRIBUTES_KEY = "${WelcomeFragment::class.java.name}.key.displayAttributes"

        @JvmStatic
        fun newInstance(attributes: DisplayAttributes?): WelcomeFragment {
            val fragment = WelcomeFragment()

            // Set up arguments.
            val args = Bundle()
            args.putParcelable(DISPLAY_ATTRIBUTES_KEY, attributes)
            fragment.arguments = args
            return fragment
        }
    }
}
