/*
 * Sends one SDK reply to one of five handlers, chosen by the caseId fixed at construction along
 * with an untyped target and payload that each case casts to its own types. Case 0 forwards a
 * search result to the application's action listener, then hands the site list to an optional
 * WalletsCallback. Case 1 finds the wallet item matching a push message and passes it to a
 * completion function. Case 2 updates an invite list after a delete, case 3 closes the welcome
 * screen after a successful search, and every other id handles a logout result. A wrong pairing of
 * id and objects fails with ClassCastException.
 */
package app.listeners;

import tasks.DispatchRunnable;

import android.app.Activity;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.azure.AzureHelper;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ActionRunnable;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.InviteHolder;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.InviteListFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SectionAdapter;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment2;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.message.DeleteInviteMessage;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.Invite;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalance;
import com.vallera.podifi.android.sdk.model.Offer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.vallera.podifi.android.sdk.message.HandlePushMessage;

import kotlin.jvm.functions.Function1;

public final class ActionMessageListener implements MessageListener {

    /**
     * caseId picks the branch in onMessage; target and payload must be the types that branch casts
     * them to, or the cast throws when the message arrives.
     */
    public ActionMessageListener(final int caseId, final Object target, final Object payload) {
        this.caseId = caseId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onMessage(final Object obj) {
        // Each case returns once its work is done, so exactly one branch runs per message.
        switch (this.caseId) {
            case 0:
                // Forward the search result, then hand the wallet items to the callback
                WhiteLabelApplication application = (WhiteLabelApplication) this.target;
                WalletsCallback walletsCallback = (WalletsCallback) this.payload;
                SearchResultMessage searchResultMessage = (SearchResultMessage) obj;
                application.getActionListener().onMessage(searchResultMessage);
                // A null callback only skips the handoff; the forward to the action listener has
                // already happened either way.
                if (walletsCallback != null) {
                    walletsCallback.onWalletsLoaded(application.objectHolder.getSites());
                }
                return;
            case 1:
                // Find the wallet entry whose transaction id or key matches the pushed resource
                HandlePushMessage handler = (HandlePushMessage) this.target;
                Function1 completion = (Function1) this.payload;
                SearchResultMessage searchResultMessage2 = (SearchResultMessage) obj;
                SearchResultMessage.Type type = searchResultMessage2.getType();
                Displayable match = null;
                // For any type other than SUCCESS the loop is skipped and the completion below
                // receives null.
                if (type == SearchResultMessage.Type.SUCCESS) {
                    for (Displayable currentDisplayable : (ArrayList<Displayable>) WhiteLabelUtils.toDisplayables(
                            searchResultMessage2.getResult().getWallet())) {
                        String resource = handler.getPushMessage().getResource();
                        boolean isOffer = currentDisplayable.isOffer();
                        Object item = currentDisplayable.item;
                        String transactionId;
                        // An offer supplies its own transaction id, a loyalty scheme the id of its
                        // points balance when it has one, and any other item none. For example, a
                        // resource of "abc" matches an offer with transaction id "abc", or any
                        // item whose key is "abc".
                        if (isOffer) {
                            transactionId = ((Offer) item).getTransactionId();
                        } else if (currentDisplayable.isLoyaltyScheme()) {
                            LoyaltySchemeBalance loyaltyPoints = ((LoyaltyScheme) item).getLoyaltyPoints();
                            if (loyaltyPoints != null) {
                                transactionId = loyaltyPoints.getTransactionId();
                            } else {
                                transactionId = null;
                            }
                        } else {
                            transactionId = null;
                        }
                        // Objects.equals treats two nulls as equal, so a null resource matches the
                        // first item with a null transaction id or key; the first match in wallet
                        // order wins.
                        if (!Objects.equals(resource, transactionId) && !Objects.equals(resource, currentDisplayable.getKey())) {
                            continue;
                        }
                        match = currentDisplayable;
                        break;
                    }
                }
                // The completion runs once per message, with the matched item or null.
                completion.invoke(match);
                return;
            case 2:
                InviteListFragment fragment = (InviteListFragment) this.target;
                Invite invite = (Invite) this.payload;
                DeleteInviteMessage deleteInviteMessage = (DeleteInviteMessage) obj;
                // Progress is hidden before the result is checked, so it is dismissed on failure
                // as well as on success.
                fragment.hideProgress();
                // A null message counts as a failure, the same as any non-SUCCESS type.
                if (deleteInviteMessage == null || deleteInviteMessage.getType() != DeleteInviteMessage.Type.SUCCESS) {
                    UiUtils.showToastResource(2131951742, fragment.getContext(), true);
                } else {
                    SectionAdapter adapter = fragment.getAdapter();
                    if (adapter != null) {
                        // Remove the first row that holds the deleted invite
                        int size = adapter.items.size();
                        int i5 = 0;
                        // Only the first row whose invite is equal is removed; if none is equal
                        // the list is unchanged. Every row is cast to InviteHolder, so the list
                        // must hold only those.
                        while (i5 < size) {
                            if (Objects.equals(invite, ((InviteHolder) adapter.items.get(i5)).invite)) {
                                adapter.items.remove(i5);
                                break;
                            }
                            i5++;
                        }
                        // fragmentRef is read through get(); when it yields null the remaining
                        // rows are not passed back to a fragment, but the runnable below is still
                        // posted.
                        InviteListFragment inviteListFragment = (InviteListFragment) adapter.fragmentRef.get();
                        if (inviteListFragment != null) {
                            List items = adapter.items;
                            inviteListFragment.addInviteRow(items);
                        }
                        // ActionRunnable is built with the adapter and 1 and run on the UI thread.
                        UiUtils.runOnUiThread(new ActionRunnable(adapter, 1));
                    }
                }
                return;
            case 3:
                WelcomeFragment2 fragment2 = (WelcomeFragment2) this.payload;
                WhiteLabelApplication whiteLabelApplication = (WhiteLabelApplication) this.target;
                SearchResultMessage searchResultMessage3 = (SearchResultMessage) obj;
                fragment2.hideProgress();
                // On any other result only the progress is hidden and the welcome fragment stays
                // on screen.
                if (searchResultMessage3.getType() == SearchResultMessage.Type.SUCCESS) {
                    // The false flag matches the one WhiteLabelMessageListener passes for search
                    // results; the global sync path passes true.
                    whiteLabelApplication.onSearchResult(searchResultMessage3, false);
                    fragment2.getAct().showInitialScreen();
                    FragmentManager supportFragmentManager = fragment2.getAct().getSupportFragmentManager();
                    // The initial screen is shown before the welcome fragment is removed in a
                    // transaction of its own.
                    FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
                    backStackRecord.remove(fragment2);
                    backStackRecord.commit();
                }
                return;
            default:
                Activity activity = (Activity) this.target;
                String str2 = (String) this.payload;
                LogoutConsumerMessage logoutConsumerMessage = (LogoutConsumerMessage) obj;
                // A null activity skips the whole logout handling, including handleLogoutSuccess.
                if (logoutConsumerMessage.getType() == LogoutConsumerMessage.Type.SUCCESS && activity != null) {
                    WhiteLabelApplication whiteLabelApplication2 = (WhiteLabelApplication) activity.getApplication();
                    whiteLabelApplication2.handleLogoutSuccess();
                    if (activity instanceof WhiteLabelMainActivity) {
                        WhiteLabelMainActivity whiteLabelMainActivity = (WhiteLabelMainActivity) activity;
                        AzureHelper azureHelper = whiteLabelMainActivity.getAzureHelper();
                        if (azureHelper != null) {
                            // DispatchRunnable is built with the helper and 8 and run on the UI
                            // thread only when the activity has an AzureHelper.
                            UiUtils.runOnUiThread(new DispatchRunnable(azureHelper, 8));
                        }
                        whiteLabelMainActivity.navigator.azureChromeTabLogout(whiteLabelMainActivity);
                        // The comparison ignores case, so "Delete" also sets the flag; the payload
                        // must not be null when this line runs. apply() stores the flag without
                        // waiting for the write.
                        if (str2.equalsIgnoreCase("delete")) {
                            whiteLabelApplication2.appPreferences.prefs.edit().putBoolean(AppPreferences.showDeleteDialogKey, true).apply();
                        }
                    } else {
                        logging.AppLogger.logger.log("Activity null, cannot log out", new Object[0]);
                        // Other activity types get no navigation work; the flag records that the
                        // login state changed.
                        whiteLabelApplication2.loginStateChanged = true;
                    }
                }
                return;
        }
    }

    /**
     * Fixes caseId to 3 and stores the fragment as payload and the application as target, which is
     * the pairing case 3 casts to.
     */
    public ActionMessageListener(final WelcomeFragment2 fragment, final WhiteLabelApplication application) {
        this.caseId = 3;
        this.payload = fragment;
        this.target = application;
    }

    /**
     * Selects the branch in onMessage; 0 to 3 have their own cases and every other value is the
     * logout case.
     */
    public final int caseId;
    public final Object payload;
    public final Object target;
}
