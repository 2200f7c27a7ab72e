/*
 * Runs a password-reset form with two modes, depending on whether the arguments carry a token.
 * Without a token, the single field takes an email (or a username when logins use one). Submitting
 * then requests a reset through the SDK and saves the email in preferences. With a token, the
 * field becomes a masked password input. Submitting then completes the reset with the saved email,
 * the typed password and the token. Both requests report to the same resetCallback, and submit()
 * from FormFragment funnels into resetPassword.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.barcode.PdfBarcodeHelper
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import com.vallera.podifi.android.sdk.model.ConsumerPasswordReset
import logging.AppLogger
import app.net.ClickDispatcher
import whitelabel.push.PushMessageDispatcher
import java.util.regex.Pattern

class PasswordResetFragment : BaseFragment(), FormFragment {
    // For resetting password.
    var emailEditText: EditText? = null
    /**
     * Created once and passed, cast to a PasswordChangeMessage listener, to both the request and
     * completion calls.
     */
    val resetCallback: PushMessageDispatcher = PushMessageDispatcher(this, 2)
    // The set-password link's token; with it the field takes the new password.
    var token: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments have no entry, DisplayAttributes.createDefault() supplies one;
        // onCreateView and onViewCreated dereference it with !!.
        displayAttributes =
            WhiteLabelUtils.orEmptyBundle(arguments)
                .getParcelable<Parcelable>(displayAttributesKey) as DisplayAttributes?
                ?: DisplayAttributes.createDefault()
        // An empty token counts as absent, which keeps the form in email mode.
        token = arguments?.getString(tokenKey)?.takeIf { it.isNotEmpty() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both branches inflate the same layout; the bottom-sheet path wraps it using the display
        // attributes.
        return if (displayAttributes!!.useBottomSheet) {
            PdfBarcodeHelper.createBottomSheetView(inflater, container, R.layout.fragment_reset,
                displayAttributes!!)
        } else inflater.inflate(R.layout.fragment_reset, container, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        WhiteLabelUtils.loadWelcomeImage(app, rootView.findViewById(2131362231))

        emailEditText = rootView.findViewById(2131362232)
        if (token != null) {
            emailEditText!!.setHint(R.string.customView_passwordFormLabel)
            // With a token the field masks its input and shows the password label as its hint.
            emailEditText!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

        // Tint the hint with the theme's primary color.
        val themeHolder = (rootView.context.applicationContext as WhiteLabelApplication).objectHolder
            .getConfigurationOrDefault().themeHolder
        emailEditText!!.setHintTextColor(themeHolder.getColor(ThemeAttr.primary))

        val resetPwButton: Button = rootView.findViewById(2131362233)
        resetPwButton.setOnClickListener(ClickDispatcher(this, 9))
        // The reset button is tied to the field's text changes through ButtonEnabledValidator.
        emailEditText!!.addTextChangedListener(ButtonEnabledValidator(this, resetPwButton, 0))
        emailEditText!!.setOnEditorActionListener(SearchEditorActionListener(this))

        // Hide this view when the pull tab is off and a close button is present.
        if (!displayAttributes!!.shouldShowPullTab && displayAttributes!!.hasCloseButton) {
            // Only when there is no pull tab but there is a close button.
            rootView.findViewById<View>(2131362061).visibility = View.GONE
        }
    }

    override fun submit() = resetPassword()

    fun resetPassword() {
        // A local copy makes the null check hold through the rest of the method.
        val emailEditText: TextView? = emailEditText
        if (emailEditText != null) {
            val email: String = emailEditText.getText().toString()
            // From the link: the new password for the email the reset was asked for.
            if (token != null && !AppUtils.isStringBlank(email)) {
                // The email comes from the one saved by an earlier reset request on this device,
                // and is null if none was saved.
                app.sdk.resetConsumerPassword(
                    resetCallback as com.vallera.podifi.android.sdk.message.MessageListener<com.vallera.podifi.android.sdk.message.PasswordChangeMessage>,
                    ConsumerPasswordReset.complete(app.appPreferences.prefs.getString(AppPreferences.emailKey, null), email, token)
                )
                return
            }
            // A token with a blank field falls through to here, and then to the toast below.
            AppLogger.tree.log("Attempted to reset pw with email: %s", email)

            // Validate email address, unless logins use a username.
            if (!AppUtils.isStringBlank(email)) {
                val whiteLabelApp = app
                val loginType = whiteLabelApp.objectHolder.getConfigurationOrDefault().loginFields()
                if (loginType != null && loginType.contains("username")
                    || Pattern.compile("^.+@([A-Za-z0-9-]+\\.)+[A-Za-z]{2}[A-Za-z]*$", Pattern.CASE_INSENSITIVE)
                        .matcher(email).matches()
                ) {
                    whiteLabelApp.sdk.resetConsumerPassword(
                        resetCallback as com.vallera.podifi.android.sdk.message.MessageListener<com.vallera.podifi.android.sdk.message.PasswordChangeMessage>,
                        ConsumerPasswordReset.reset(email)
                    )
                    // Saved only after the request is sent; the token path reads it later to
                    // finish the reset.
                    whiteLabelApp.appPreferences.prefs.edit().putString(AppPreferences.emailKey, email).apply()
                    return
                }
            }
            // Reached for a blank field or an input that fails validation.
            UiUtils.showToastResource(2131951933, app, true)
        }
    }

    companion object {
        /**
         * Argument keys are prefixed with the class name so they cannot collide with other
         * fragments' keys in a shared bundle.
         */
        val displayAttributesKey: String = PasswordResetFragment::class.java.name + ".dispAttributes"

        val tokenKey: String = PasswordResetFragment::class.java.name + ".token"
    }
}
