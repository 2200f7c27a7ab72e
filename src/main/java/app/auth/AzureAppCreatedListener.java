/*
 * Receives the result of asynchronously creating the multiple-account MSAL application and records
 * it in the shared AzureHelper, so later account and token calls go through the helper's stored
 * app.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;

import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import com.vallera.podifi.android.client.whitelabel.lib.azure.AzureHelper;

/**
 * Stores the created Azure app in the helper, or clears it on error.
 */
public final class AzureAppCreatedListener implements IPublicClientApplication.IMultipleAccountApplicationCreatedListener {

  public final AzureHelper helper;

  public AzureAppCreatedListener(AzureHelper helper) {
    super();
    this.helper = helper;
  }

  @Override
  public final void onCreated(IMultipleAccountPublicClientApplication iMultipleAccountPublicClientApplication) {
    // Throws if MSAL passes a null application, so null is never stored as if creation had
    // succeeded.
    Intrinsics.checkNotNullParameter(iMultipleAccountPublicClientApplication, "application");
    this.helper.setAzureApp(iMultipleAccountPublicClientApplication);
  }

  @Override
  public final void onError(MsalException msalException) {
    // On failure the helper is left without an application; the error is only logged and not
    // passed to any login callback.
    this.helper.setAzureApp(null);
    AppLogger.log.d(msalException, "Azure app error");
  }
}
