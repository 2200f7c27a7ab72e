/*
 * Runs the login screen: it shows a username or an email field, depending on configuration, plus a
 * password editor, and it shows or hides Facebook login and registration options based on
 * configuration and resource flags. onCreate builds the Facebook permission list and the callback
 * helpers, and onViewCreated then binds the views and attaches click listeners and text watchers.
 * onStart, onResume and onActivityResult depend on both of those having run, because the views and
 * the CallbackManager are lateinit fields set there. The companion's logout clears the stored
 * Facebook state and re-enables the login views.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.CallbackManager
import com.facebook.login.widget.LoginButton
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomPasswordEditor
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import app.delegate.TaggedDelegate
import app.form.PasswordEditorObserver
import logging.AppLogger
import com.facebook.login.LoginManager
import app.ui.MultiTextWatcher

class LoginFragment : BaseFragment(), PasswordEditorObserver {

    var savedUsername: String? = null
    /**
     * Filled in onCreate and handed to the Facebook button in onViewCreated; "email" is always
     * requested, and "user_birthday" is added only when the facebook_dob_enabled resource is true.
     */
    val permissions = ArrayList<String>()
    lateinit var registerView: View
    lateinit var usernameEditText: EditText
    lateinit var emailEditText: EditText
    lateinit var formLayout: LinearLayout
    lateinit var facebookLoginButton: LoginButton
    lateinit var passwordEditor: CustomPasswordEditor
    lateinit var loginButton: Button
    lateinit var facebookLoginView: View
    lateinit var facebookSessionHelper: LoginCallback2
    lateinit var socialLoginHelper: LoginResultCallback
    lateinit var activityResultDispatcher: CallbackManager
    /**
     * Guards onStart so the login prompt is shown once per created view; onViewCreated resets it
     * to false, so recreating the view allows the prompt again.
     */
    var facebookLoginStarted = false

    /**
     * True only when the app is non-null and the configured loginFields contains "username"; a
     * null app or null loginFields falls back to email login.
     */
    val usesUsernameLogin: Boolean
        get() {
            val app = app
            if (app != null) {
                val loginFields = app.objectHolder.configurationOrDefault.loginFields()
                if (loginFields != null && loginFields.contains("username")) {
                    return true
                }
            }
            return false
        }

    /**
     * A "facebookLogin" key in the configuration takes precedence, and its boolean decides
     * (defaulting to true). Only when the key is absent does R.bool.facebook_enabled decide.
     */
    val isFacebookLoginEnabled: Boolean
        get() {
            return if (app.objectHolder.configurationOrDefault.configuration.asMap().containsKey("facebookLogin"))
                app.objectHolder.configurationOrDefault.configuration.getBoolean("facebookLogin", true)
            else
                resources.getBoolean(R.bool.facebook_enabled)
        }

    /**
     * Checks only the identifier field that matches the current login mode, plus the password. For
     * example, in email mode a blank username field is ignored, and a filled email with a
     * non-blank password returns true.
     */
    fun canSubmitLogin(): Boolean
        = if (usesUsernameLogin)
            !AppUtils.isEditTextBlank(usernameEditText) && !AppUtils.isSequenceBlank(passwordEditor.text)
        else
            !AppUtils.isEditTextBlank(emailEditText) && !AppUtils.isSequenceBlank(passwordEditor.text)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (isFacebookLoginEnabled) {
            // Forwarding lets the Facebook SDK finish a login started through facebookLoginButton;
            // results are dropped when Facebook login is disabled.
            activityResultDispatcher.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        facebookSessionHelper = LoginCallback2(this, this)

        // Must exist before onViewCreated registers the button callback and before any
        // onActivityResult forwarding.
        activityResultDispatcher = CallbackManager.Factory.create()

        permissions.add("email")

        if (resources.getBoolean(R.bool.facebook_dob_enabled)) {
            permissions.add("user_birthday")
        }

        socialLoginHelper = LoginResultCallback(this, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.whitelabel_fragment_login, container, false)
    }

    override fun onResume() {
        super.onResume()
        // A stored consumer id with no consumer loaded in the SDK sends the user straight to home.
        if (app.sdk.consumer == null && app.appPreferences.prefs.getString(com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences.KEY_CONSUMER_ID, null) != null) {
            act.navigator.showHome(true)
        }
        // Relies on formLayout having been set in onViewCreated.
        formLayout.requestFocus()
    }

    override fun onStart() {
        super.onStart()
        // The prompt is skipped when the stored external login type is 4 or when it has already
        // been shown for this view.
        if (!facebookLoginStarted && app.appPreferences.getExternalLoginType() != 4) {
            facebookLoginStarted = true
            UiUtils.showLoginPrompt(act, facebookLoginButton, registerView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set the welcome image
        val welcomeImageView = view.findViewById<ImageView>(R.id.welcomeImageView)
        WhiteLabelUtils.loadWelcomeImage(app, welcomeImageView)

        formLayout = view.findViewById(R.id.formLayout)
        facebookLoginButton = view.findViewById(R.id.facebook_login_button)
        facebookLoginView = view.findViewById(R.id.facebookLoginView)
        facebookLoginView.setOnClickListener(LoginFragmentClickListener(this, 3))
        // setFragment makes the SDK start the login from this fragment, so the result arrives in
        // this fragment's onActivityResult and reaches activityResultDispatcher.
        facebookLoginButton!!.permissions = permissions
        facebookLoginButton!!.setFragment(this)
        facebookLoginButton!!.registerCallback(activityResultDispatcher, TaggedDelegate(this, 13) as com.facebook.FacebookCallback<com.facebook.login.LoginResult>)

        if (!isFacebookLoginEnabled) {
            facebookLoginView.visibility = View.GONE
        } else {
            facebookLoginView.visibility = View.VISIBLE
        }

        facebookLoginButton.setFragment(this)

        registerView = view.findViewById(R.id.tvRegister)
        val app = app
        // The register link appears only when the app is available, the user is not
        // Facebook-registered and registration is enabled in configuration.
        if (app != null && !app.appPreferences.isFacebookRegistered() && app.objectHolder.configurationOrDefault.isRegistrationEnabled()) {
            registerView!!.visibility = View.VISIBLE
            registerView!!.setOnClickListener(LoginFragmentClickListener(this, 1))
        } else {
            registerView!!.visibility = View.GONE
        }

        val loginOptionsLayout = view.findViewById<LinearLayout>(R.id.loginOptionsLayout)
        // The whole options block is hidden only when both Facebook login and registration are
        // disabled.
        if (!isFacebookLoginEnabled && !app.objectHolder.configurationOrDefault.isRegistrationEnabled()) {
            loginOptionsLayout.visibility = View.GONE
        } else {
            loginOptionsLayout.visibility = View.VISIBLE
        }

        val context = view.context
        val applicationContext = context.applicationContext
        val whiteLabelApplication = applicationContext as WhiteLabelApplication
        val themeHolder2 = whiteLabelApplication.objectHolder.configurationOrDefault
        val themeColorPalette = themeHolder2.themeHolder
        // The theme's primary colour is used for the hint text of the identifier and password
        // fields.
        val primary = themeColorPalette.getColor(ThemeAttr.primary)

        loginButton = formLayout.findViewById(R.id.loginButton)
        loginButton.setOnClickListener(LoginFragmentClickListener(this, 2))
        // The button starts enabled whatever the fields contain; the LoginTextWatcher instances
        // below are given loginButton.
        loginButton.isEnabled = true

        // One watcher instance is shared by both the username and email fields.
        val textWatcher = LoginTextWatcher(this, loginButton)

        usernameEditText = view.findViewById(R.id.etWcUsername)
        usernameEditText.addTextChangedListener(textWatcher)
        usernameEditText.setHintTextColor(primary)

        emailEditText = view.findViewById(R.id.etWcEmail)
        emailEditText.addTextChangedListener(textWatcher)
        emailEditText.setHintTextColor(primary)

        // Only one identifier field is visible at a time, and it is the same one that
        // canSubmitLogin checks.
        if (usesUsernameLogin) {
            usernameEditText.visibility = View.VISIBLE
            emailEditText.visibility = View.GONE
        } else {
            usernameEditText.visibility = View.GONE
            emailEditText.visibility = View.VISIBLE
        }

        passwordEditor = view.findViewById(R.id.etWcPassword)
        passwordEditor.setObserver(this)
        passwordEditor.setHintTextColour(primary)

        val passwordTextWatcher = MultiTextWatcher(this, 4)
        val textWatcher1 = LoginTextWatcher(this, passwordTextWatcher, loginButton)

        // The watcher is attached to the custom editor's inner EditText, and it wraps a
        // MultiTextWatcher created with tag 4.
        passwordEditor.editText.addTextChangedListener(textWatcher1)
        val forgotPassword = view.findViewById<TextView>(R.id.tvForgotPswd)
        forgotPassword.setOnClickListener(LoginFragmentClickListener(this, 0))


        /*
            App name label; in debug builds the build tag is appended.
         */
        val applicationName = view.findViewById<TextView>(R.id.application_name)
        if (applicationName != null) {
            val appName = PlatformUtils.getVersionLabel(app)
            val appNameAttr = getThemeString(R.string.appName)
            var gitTag = ""
            val context: Context = view.context
            val resources = context?.resources
            // The environment comparison ignores case, so "Debug" and "DEBUG" also append the hash
            // tag.
            if (resources != null && "debug".equals(resources.getString(R.string.environment), true)) {
                gitTag = getThemeString(R.string.application_hash_tag) ?: ""
            }

            // The label concatenates the theme name and the version label with no separator, then
            // adds a space and the tag. With appNameAttr "App" and version "1.2", a non-debug
            // build shows "App1.2 ".
            applicationName.text = "$appNameAttr$appName $gitTag"
        }

        // Resetting this lets the next onStart show the login prompt for this newly created view.
        facebookLoginStarted = false
    }

    companion object {
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun logoutFromFacebook(fragment: LoginFragment) {
            if (fragment.app.appPreferences.prefs.getBoolean(com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences.facebookUserKey, false)) {
                fragment.app.appPreferences.setFacebookUser(false)
                fragment.app.appPreferences.clearFacebookToken()
                try {
                    LoginManager.getInstance().logOut()
                } catch (e: Exception) {
                    AppLogger.instance.d(e, "Could not log out from facebook")
                }
            }
            fragment.registerView.isEnabled = true
            fragment.facebookLoginView.isEnabled = true
        }
    }
}
