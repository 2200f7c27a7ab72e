package tasks;

import app.auth.AccountsLoadedCallback;

import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.vallera.podifi.android.client.whitelabel.lib.azure.AzureHelper;

import kotlin.Unit;

/**
 * Work posted to the UI thread by the SDK listeners. Kind 8, after a logout: the Azure account that
 * MSAL holds is signed out too; its removal (scheduling.DispatchRunnable kind 13) blocks, so it
 * runs on its own thread.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DispatchRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AzureHelper azureHelper = (AzureHelper) this.target;
        IMultipleAccountPublicClientApplication azureApp = azureHelper.getAzureApp();
        // Without an MSAL application nobody is signed in to Azure.
        if (azureApp == null) {
            return;
        }
        azureApp.getAccounts(new AccountsLoadedCallback(account -> {
            if (account != null) {
                new Thread(new scheduling.DispatchRunnable(13, azureHelper, account)).start();
            }
            return Unit.INSTANCE;
        }));
    }
}
