/*
 * Adapts MSAL account loading to a single Kotlin function: a completed load invokes it once per
 * account in list order, a null list invokes it zero times, and an error invokes it once with
 * null.
 */
package app.auth;

import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import kotlin.jvm.functions.Function1;

import java.util.Iterator;
import java.util.List;

/**
 * Called for every logged in Azure Account.
 */
public final class AccountsListCallback implements IPublicClientApplication.LoadAccountsCallback {

  public final Function1 callback;

  public AccountsListCallback(Function1 accountCallback) {
    this.callback = accountCallback;
  }

  @Override
  public final void onTaskCompleted(List list) {
    if (list != null) {
      Iterator it = list.iterator();
      while (it.hasNext()) {
        this.callback.invoke(it.next());
      }
    }
  }

  @Override
  public final void onError(MsalException msalException) {
    this.callback.invoke(null);
  }
}
