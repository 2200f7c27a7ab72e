package com.vallera.podifi.android.client.whitelabel.lib.azure

import android.app.Activity
import app.auth.AccountsLoadedCallback
import app.auth.AuthCallback
import app.auth.AzureAppCreatedListener
import app.auth.AzureAuthCallback
import app.auth.CallbackFunction
import app.auth.LoginPolicy
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.Prompt
import com.microsoft.identity.client.PublicClientApplication
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import logging.AppLogger
import java.util.AbstractMap

/**
 * Azure B2C sign-in through MSAL. The MSAL configuration is the raw resource "auth_config" (MSAL's
 * own format, with the scopes and logout_uri of [AzureConfig] beside it); without it Azure is not
 * configured and nothing is started. Tokens reach the app's [AuthCallback] through
 * [AzureAuthCallback], which routes the B2C user-flow errors back here.
 */
class AzureHelper(val activity: Activity, val whiteLabelApplication: WhiteLabelApplication) {

    var azureApp: IMultipleAccountPublicClientApplication? = null
    var azureConfig: AzureConfig? = null
    private val configResourceId: Int =
        whiteLabelApplication.resources.getIdentifier("auth_config", "raw", whiteLabelApplication.packageName)

    fun isConfigured(): Boolean = configResourceId != 0 && !azureConfig?.clientId.isNullOrBlank()

    /** Reads the configuration and creates the MSAL application; AzureAppCreatedListener stores it. */
    fun setup() {
        if (configResourceId == 0) {
            return
        }
        try {
            whiteLabelApplication.resources.openRawResource(configResourceId).use {
                azureConfig = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .readValue(it, AzureConfig::class.java)
            }
        } catch (e: Exception) {
            AppLogger.log.d(e, "Could not read the Azure configuration")
            return
        }
        if (isConfigured()) {
            PublicClientApplication.createMultipleAccountPublicClientApplication(
                whiteLabelApplication, configResourceId, AzureAppCreatedListener(this))
        }
    }

    /** Tells the callback whether MSAL holds any signed-in account; false without an app. */
    fun hasAccounts(callback: (Boolean) -> Unit) {
        val app = azureApp
        if (app == null) {
            callback(false)
            return
        }
        app.getAccounts(AccountsLoadedCallback(CallbackFunction(0, callback)))
    }

    fun startLogin(callback: AuthCallback?, cause: Exception?) {
        acquireToken(callback, LoginPolicy.LOGIN, cause)
    }

    fun startRegister(callback: AuthCallback?, cause: Exception?) {
        acquireToken(callback, LoginPolicy.REGISTER, cause)
    }

    fun startPasswordReset(callback: AuthCallback?, cause: Exception?) {
        acquireToken(callback, LoginPolicy.PASSWORD_RESET, cause)
    }

    /**
     * Starts the interactive B2C user flow for the policy. A domain hint named by the error that
     * led here (Google, Facebook or Apple) is passed on, so the flow opens that identity provider.
     */
    private fun acquireToken(callback: AuthCallback?, policy: LoginPolicy, cause: Exception?) {
        val app = azureApp
        if (app == null) {
            AppLogger.log.d(cause, "Azure app not created, cannot start $policy")
            callback?.onError(cause ?: IllegalStateException("Azure app not created"))
            return
        }
        val query = ArrayList<Map.Entry<String, String>>()
        when (policy) {
            LoginPolicy.REGISTER -> query.add(AbstractMap.SimpleEntry("option", "signup"))
            LoginPolicy.PASSWORD_RESET -> query.add(AbstractMap.SimpleEntry("option", "password_reset"))
            LoginPolicy.LOGIN -> {}
        }
        val message = cause?.message
        if (message == domainHintGoogle || message == domainHintFacebook || message == domainHintApple) {
            query.add(AbstractMap.SimpleEntry("domain_hint", message))
        }
        val parameters = AcquireTokenParameters.Builder()
            .startAuthorizationFromActivity(activity)
            .withPrompt(Prompt.LOGIN)
            .withAuthorizationQueryStringParameters(query)
            .withCallback(AzureAuthCallback(callback, policy, this))
            .withScopes(azureConfig?.scopes?.filterNotNull() ?: emptyList())
            .build()
        app.acquireToken(parameters)
    }

    companion object {
        /** MSAL error codes. */
        const val userCancelled = "user_cancelled"
        const val accessDenied = "access_denied"
        const val serverError = "server_error"

        /** B2C's error for "forgot your password?" on the sign-in page. */
        const val forgottenPassword = "AADB2C90118"

        /** Messages the B2C pages return to switch the user flow. */
        const val errorExistingUser = "existing_user"
        const val errorRegister = "register"
        const val errorLogin = "login"
        const val domainHintGoogle = "google.com"
        const val domainHintFacebook = "facebook.com"
        const val domainHintApple = "apple.com"
    }
}
