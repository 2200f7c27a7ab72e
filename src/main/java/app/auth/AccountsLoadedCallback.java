/*
 * Adapts MSAL account loading to a single-value Kotlin callback that is invoked exactly once per
 * outcome: with the first account, or with null for a null or empty list or on error.
 */
package app.auth;

import kotlin.collections.CollectionsKt;

import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * Passes the first loaded Azure account, or null, to the callback.
 */
public final class AccountsLoadedCallback implements IPublicClientApplication.LoadAccountsCallback {

  public final Function1 callback;

  public AccountsLoadedCallback(Function1 accountCallback) {
    this.callback = accountCallback;
  }

  @Override
  public final void onTaskCompleted(List list) {
    // firstOrNull yields null for an empty list, so callers cannot tell no accounts apart from a
    // failed load.
    IAccount account = list != null ? (IAccount) CollectionsKt.firstOrNull(list) : null;
    this.callback.invoke(account);
  }

  @Override
  public final void onError(MsalException msalException) {
    this.callback.invoke(null);
  }
}
