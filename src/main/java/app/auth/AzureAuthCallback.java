/*
 * Turns the result of an interactive MSAL sign-in into an AuthCallback outcome. Success becomes an
 * Azure-typed access token, passed on with the stored login policy, and cancellation is forwarded.
 * Errors are sorted by error code and then by message: some start a new login, registration or
 * password-reset flow through AzureHelper with the same callback, and the rest are reported as
 * errors. The callback may be null, in which case outcomes are dropped, while redirects to
 * AzureHelper still happen.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;

import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.exception.MsalDeclinedScopeException;
import com.microsoft.identity.client.exception.MsalException;
import com.vallera.podifi.android.client.whitelabel.lib.azure.AzureHelper;
import com.vallera.podifi.android.lib.resource.core.AccessTokenResource;
import com.vallera.podifi.android.sdk.model.AccessToken;
import com.vallera.podifi.android.sdk.model.AccessTokenType;

import kotlin.text.StringsKt;

import analytics.LogoutType;

import logging.Logger;

import java.util.List;

public final class AzureAuthCallback implements AuthenticationCallback {

  public final AuthCallback callback;

  public final LoginPolicy policy;

  public final AzureHelper azureHelper;

  public AzureAuthCallback(AuthCallback callback1, LoginPolicy loginPolicy, AzureHelper azureHelper1) {
    this.callback = callback1;
    this.policy = loginPolicy;
    this.azureHelper = azureHelper1;
  }

  @Override
  public final void onCancel() {
    final AuthCallback authCallback = this.callback;
    if (authCallback != null) {
      authCallback.onCancel();
    }
  }

  @Override
  public final void onError(MsalException msalException) {
    MsalException exception;
    Intrinsics.checkNotNullParameter(msalException, "exception");
    Logger logger = AppLogger.log;
    // Scope lists exist only on MsalDeclinedScopeException; for any other error both stay null and
    // the log reads "declined: null granted: null".
    if (msalException instanceof MsalDeclinedScopeException) {
      exception = msalException;
    } else {
      exception = null;
    }
    List declinedScopeList = null;
    if (exception != null) {
      declinedScopeList = ((MsalDeclinedScopeException) exception).getDeclinedScopes();
    }
    List grantedScopeList = null;
    if (msalException instanceof MsalDeclinedScopeException) {
      grantedScopeList = ((MsalDeclinedScopeException) msalException).getGrantedScopes();
    }
    logger.d(msalException, "declined: " + declinedScopeList + " granted: " + grantedScopeList);
    // Every error code other than the user-cancelled one is routed by code here and never reaches
    // the message checks below.
    if (!(Intrinsics.areEqual(msalException.getErrorCode(), AzureHelper.userCancelled))) {
      if (Intrinsics.areEqual(msalException.getErrorCode(), AzureHelper.accessDenied)) {
        // Access denied with the existing-user message restarts login instead of failing; other
        // access-denied cases are only reported, without the analytics log used for unknown codes.
        if (Intrinsics.areEqual(msalException.getMessage(), AzureHelper.errorExistingUser)) {
          this.azureHelper.startLogin(this.callback, msalException);
          return;
        }
        final AuthCallback authCallback = this.callback;
        if (authCallback != null) {
          authCallback.onError(msalException);
          return;
        }
        return;
      } else if (Intrinsics.areEqual(msalException.getErrorCode(), AzureHelper.serverError)) {
        // Server errors also restart the login flow instead of reporting an error.
        this.azureHelper.startLogin(this.callback, msalException);
        return;
      } else {
        final AuthCallback authCallback = this.callback;
        if (authCallback != null) {
          authCallback.onError(msalException);
        }
        // Unknown error codes are both reported and logged as an Azure error action, with the
        // exception message as the suffix.
        this.azureHelper.getWhiteLabelApplication().offerCardHelper.logActionWithSuffix(LogoutType.ERROR_AZURE, msalException.getMessage());
        return;
      }
    }
    // A user-cancelled code is not treated as a plain cancel: the message may request another
    // flow, and an unmatched message ends as onError, never onCancel.
    String message = msalException.getMessage();
    // Case-insensitive contains: any message mentioning the forgotten-password marker is
    // normalised to exactly that marker, so the equality check below matches it.
    if (message != null && StringsKt.contains(message, AzureHelper.forgottenPassword, true)) {
      message = AzureHelper.forgottenPassword;
    }
    if (Intrinsics.areEqual(message, AzureHelper.errorRegister)) {
      this.azureHelper.startRegister(this.callback, msalException);
    } else if (Intrinsics.areEqual(message, AzureHelper.forgottenPassword)) {
      this.azureHelper.startPasswordReset(this.callback, msalException);
    } else if (Intrinsics.areEqual(message, AzureHelper.errorLogin) || Intrinsics.areEqual(message, AzureHelper.domainHintGoogle) || Intrinsics.areEqual(message, AzureHelper.domainHintFacebook) || Intrinsics.areEqual(message, AzureHelper.domainHintApple)) {
      this.azureHelper.startLogin(this.callback, msalException);
    } else {
      final AuthCallback loginCb = this.callback;
      if (loginCb != null) {
        loginCb.onError(msalException);
      }
    }
  }

  @Override
  public final void onSuccess(IAuthenticationResult iAuthenticationResult) {
    Intrinsics.checkNotNullParameter(iAuthenticationResult, "authenticationResult");
    AccessTokenResource accessToken = new AccessToken.Builder()
        .setAccessToken(iAuthenticationResult.getAccessToken())
        .setType(AccessTokenType.AZURE)
        .build();
    final AuthCallback cb = this.callback;
    if (cb != null) {
      Intrinsics.checkNotNull(accessToken);
      cb.onAccessToken(accessToken, this.policy);
    }
  }
}
