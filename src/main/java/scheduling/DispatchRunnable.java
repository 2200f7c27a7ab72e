/*
 * Wraps one deferred call as a Runnable: an integer kind picks the action, and run casts the
 * stored target and argument to the types that action expects before calling into them. The
 * actions finish a scheduled job, remove a signed-in account, route deep links, show toasts for
 * verification results, refill list adapters, move focus, select a map site, rate password
 * strength, or forward a message to a fragment. All three fields are final and set once by the
 * constructor, so each instance performs exactly one call each time it is run. The creator must
 * pair every kind with matching target and argument types, or run throws ClassCastException.
 */
package scheduling;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.EditText;


import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.azure.AzureHelper;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseGridFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BasePagingFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.InviteListFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MessageDialogFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SwipeRefreshFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.PagedAdapterBase;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ResourceListAdapter;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SectionListFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteMapFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomPasswordEditor;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;
import com.vallera.podifi.android.sdk.model.Site;




import com.google.android.datatransport.Priority;

import dispatch.IndexedRunnable;

import flow.VerifyConsumerListener;


import app.listeners.WalletSearchListener;

import logging.AppLogger;


import app.messaging2.TaggedWrapper;









import app.ui.MultiTextWatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** Runs one of several deferred actions, chosen by {@link #kind}, on a target with one argument. */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch of run; any value without its own case falls through to the
     * fragment-message handler.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on; its required type depends entirely on kind.
     */
    public final Object target;
    /**
     * Second value for the call, cast per kind; kinds 14, 17 and 24 check it for null before use.
     */
    public final Object argument;

    /**
     * Only stores the values; nothing is type-checked until run casts them.
     */
    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kinds without a case here (3 among them) reach the default branch.
        switch (this.kind) {
            // Reports the job described by the parameters as done; the false argument tells the
            // job scheduler not to reschedule it.
            case 0:
                ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.argument, false);
                return;
            // Removes the account only when the helper currently has a multi-account client; with
            // no client nothing happens.
            case 13:
                final AzureHelper azureHelper = (AzureHelper) this.target;
                final IAccount account = (IAccount) this.argument;
                try {
                    IMultipleAccountPublicClientApplication azureApp = azureHelper.getAzureApp();
                    if (azureApp != null) {
                        azureApp.removeAccount(account);
                    }
                    return;
                } catch (MsalException msalException) {
                    AppLogger.tree.error("Exception, could not remove account: %s", msalException);
                    return;
                } catch (InterruptedException interruptedException) {
                    AppLogger.tree.error("Exception, could not remove account: %s", interruptedException);
                    return;
                }
            // A deep link is forwarded at once unless login is required at startup and no consumer
            // is signed in yet.
            case 14:
                WhiteLabelMainActivity whiteLabelMainActivity = (WhiteLabelMainActivity) this.target;
                Uri uri = (Uri) this.argument;
                if (!whiteLabelMainActivity.whiteLabelApplication.isLoginAtStartup() || whiteLabelMainActivity.whiteLabelApplication.sdk.getConsumer() != null) {
                    whiteLabelMainActivity.screenForwarder.handleDeepLink(uri);
                    return;
                }
                // Before sign-in only password-reset links get through: the path needs more than
                // two segments and the second must equal the RESET_PASSWORD name ignoring case.
                // For example, the path /x/reset_password/abc gives segments [x, reset_password,
                // abc], so the link is forwarded.
                if (uri != null && uri.getPathSegments() != null) {
                    List<String> pathSegments = uri.getPathSegments();
                    if (pathSegments.size() > 2) {
                        String screenSegment = pathSegments.get(1);
                        String argumentSegment = pathSegments.get(2);
                        if (argumentSegment != null && screenSegment.equalsIgnoreCase(HeroImageScreen.RESET_PASSWORD.name())) {
                            whiteLabelMainActivity.screenForwarder.handleDeepLink(uri);
                            return;
                        }
                    }
                }
                // Any other link before sign-in is dropped; the bottom menu is hidden and the
                // welcome screen shown instead.
                whiteLabelMainActivity.hideBottomMenu();
                whiteLabelMainActivity.navigator.showWelcome(false, null);
                return;
            // Shows the outcome of a consumer verification. Success shows a themed success string
            // with the flag false. Failure prefers the server's error message and falls back to a
            // themed failure string, both with the flag true.
            case 16:
                VerifyConsumerMessage gridMessage = (VerifyConsumerMessage) this.target;
                BaseGridFragment baseGridFragment = (BaseGridFragment) this.argument;
                int defaultSpan = BaseGridFragment.defaultSpan;
                if (gridMessage.getType() == VerifyConsumerMessage.Type.SUCCESS) {
                    String gridSuccessText = baseGridFragment.getThemeString(2131951978);
                    UiUtils.showToast(baseGridFragment.getContext(), gridSuccessText, false);
                    return;
                }
                String gridError = gridMessage.errorMessage;
                if (gridError != null) {
                    UiUtils.showToast(baseGridFragment.getContext(), gridError, true);
                    return;
                } else {
                    String gridFailureText = baseGridFragment.getThemeString(2131951976);
                    UiUtils.showToast(baseGridFragment.getContext(), gridFailureText, true);
                    return;
                }
            // Replaces the paging fragment's adapter contents with the new list. A null list
            // counts as empty, and nothing happens when the fragment has no adapter yet.
            case 17:
                BasePagingFragment basePagingFragment = (BasePagingFragment) this.target;
                List updatedItems = (List) this.argument;
                ResourceListAdapter resourceListAdapter = basePagingFragment.adapter;
                if (resourceListAdapter != null) {
                    List safeItems;
                    if (updatedItems == null) {
                        safeItems = Collections.emptyList();
                    } else {
                        safeItems = updatedItems;
                    }
                    // Verbose diagnostics: the list size, whether this runs on the main looper's
                    // thread, and then each item.
                    AppLogger.tree.verbose("Base adapter updated with list of size:" + safeItems.size() + " is on ui thread:" + (Thread.currentThread() == Looper.getMainLooper().getThread()), new Object[0]);
                    Iterator iterator = safeItems.iterator();
                    while (iterator.hasNext()) {
                        AppLogger.tree.verbose("Update >> %s", (Displayable) iterator.next());
                    }
                    ArrayList adapterItems = resourceListAdapter.displayables;
                    // The old items are discarded first, so the adapter ends up holding only the
                    // new list, or nothing if the filtering path below cannot run.
                    adapterItems.clear();
                    // Deletable adapters take every item. Other adapters keep only items that
                    // filterNotInMyStuff passes, using the owning fragment's app.
                    if (resourceListAdapter.getDeletable()) {
                        adapterItems.addAll(safeItems);
                    } else {
                        // The adapter reaches its fragment through a WeakReference. If that
                        // fragment has been collected, get returns null and no items are added.
                        BasePagingFragment ownerFragment = (BasePagingFragment) resourceListAdapter.fragmentRef.get();
                        if (ownerFragment != null) {
                            adapterItems.addAll(WhiteLabelUtils.filterNotInMyStuff(ownerFragment.getApp(), safeItems));
                        }
                    }
                    resourceListAdapter.notifyDataSetChanged();
                    // A non-empty list lets the fragment decide visibility; an empty one hides the
                    // recycler view (GONE) and shows the empty view (VISIBLE).
                    if (safeItems.size() > 0) {
                        basePagingFragment.updateVisibility();
                    } else {
                        View recyclerView = basePagingFragment.recyclerView;
                        if (recyclerView != null) {
                            recyclerView.setVisibility(8);
                        }
                        View emptyView = basePagingFragment.emptyView;
                        if (emptyView != null) {
                            emptyView.setVisibility(0);
                        }
                    }
                }
                return;
            // Copies the section items into the barcode adapter's list, posts an IndexedRunnable
            // for that adapter to the UI thread, then notifies the adapter directly. Without an
            // adapter nothing happens.
            case 18:
                SectionListFragment sectionListFragment = (SectionListFragment) this.target;
                List sectionItems = (List) this.argument;
                PagedAdapterBase pagedAdapterBase = sectionListFragment.getBarcodeAdapter();
                if (pagedAdapterBase != null) {
                    CopyOnWriteArrayList pagedItems = pagedAdapterBase.items;
                    pagedItems.clear();
                    pagedItems.addAll(sectionItems);
                    UiUtils.runOnUiThread(new IndexedRunnable(pagedAdapterBase, 3));
                    pagedAdapterBase.notifyDataSetChanged();
                    return;
                }
                return;
            // Sends accessibility event type 8 from the dialog's content view, only when that view
            // exists.
            case 19:
                MessageDialogFragment messageDialogFragment = (MessageDialogFragment) this.target;
                WhiteLabelApplication whiteLabelApplication = (WhiteLabelApplication) this.argument;
                View contentView = messageDialogFragment.contentView;
                if (contentView != null) {
                    whiteLabelApplication.accessibility.getClass();
                    contentView.sendAccessibilityEvent(8);
                    return;
                }
                return;
            // Same verification toast pattern as kind 16, but with the hero fragment's own success
            // and failure strings.
            case 20:
                HeroFragment heroFragment = (HeroFragment) this.target;
                VerifyConsumerMessage heroMessage = (VerifyConsumerMessage) this.argument;
                String heroTag = HeroFragment.TAG;
                heroFragment.getClass();
                if (heroMessage.getType() == VerifyConsumerMessage.Type.SUCCESS) {
                    String heroSuccessText = heroFragment.getThemeString(2131951796);
                    UiUtils.showToast(heroFragment.getContext(), heroSuccessText, false);
                    return;
                }
                String heroError = heroMessage.errorMessage;
                if (heroError != null) {
                    UiUtils.showToast(heroFragment.getContext(), heroError, true);
                    return;
                } else {
                    String heroFailureText = heroFragment.getThemeString(2131951921);
                    UiUtils.showToast(heroFragment.getContext(), heroFailureText, true);
                    return;
                }
            // Focus moves to the field before the keyboard is requested, so the keyboard opens for
            // that field.
            case 21:
                EditText editText = (EditText) this.target;
                InviteListFragment inviteListFragment = (InviteListFragment) this.argument;
                int zero = InviteListFragment.ZERO;
                editText.requestFocus();
                inviteListFragment.showKeyboard();
                return;
            // On a successful verification, the toast depends on the verification type: email and
            // phone number each get their own message, and other types show none.
            case 22:
                SwipeRefreshFragment myStuffFragment = (SwipeRefreshFragment) this.target;
                VerifyConsumerMessage myStuffMessage = (VerifyConsumerMessage) this.argument;
                String myStuffTag = SwipeRefreshFragment.TAG;
                myStuffFragment.getClass();
                if (myStuffMessage.getType() == VerifyConsumerMessage.Type.SUCCESS) {
                    switch (myStuffMessage.getVerificationType()) {
                        case EMAIL:
                            UiUtils.showToastResource(2131951969, myStuffFragment.getContext(), false);
                            break;
                        case PHONE_NUMBER:
                            UiUtils.showToastResource(2131951980, myStuffFragment.getContext(), false);
                            break;
                        default:
                            break;
                    }
                    AppLogger.tree.debug("Executing reloadFromServer()", new Object[0]);
                    // After success, a server sync is started with a WalletSearchListener, and the
                    // swipe-refresh spinner is shown while it runs.
                    WhiteLabelApplication app = myStuffFragment.getApp();
                    app.sdk.syncWithServer(new WalletSearchListener(app));
                    myStuffFragment.startSwipeRefreshing();
                    return;
                }
                // A failure shows the server's error message, or a fixed resource string when
                // there is none.
                String myStuffError = myStuffMessage.errorMessage;
                if (myStuffError != null) {
                    UiUtils.showToast(myStuffFragment.getContext(), myStuffError, true);
                    return;
                } else {
                    UiUtils.showToastResource(2131951977, myStuffFragment.getContext(), true);
                    return;
                }
            // Same verification toast pattern as kind 16, applied to the offer detail screen.
            case 23:
                OfferDetailFragment offerDetailFragment = (OfferDetailFragment) this.target;
                VerifyConsumerMessage offerMessage = (VerifyConsumerMessage) this.argument;
                String displayableKey = OfferDetailFragment.KEY_DISPLAYABLE;
                offerDetailFragment.getClass();
                if (offerMessage.getType() == VerifyConsumerMessage.Type.SUCCESS) {
                    String offerSuccessText = offerDetailFragment.getThemeString(2131951978);
                    UiUtils.showToast(offerDetailFragment.getContext(), offerSuccessText, false);
                    return;
                }
                String offerError = offerMessage.errorMessage;
                if (offerError != null) {
                    UiUtils.showToast(offerDetailFragment.getContext(), offerError, true);
                    return;
                } else {
                    String offerFailureText = offerDetailFragment.getThemeString(2131951976);
                    UiUtils.showToast(offerDetailFragment.getContext(), offerFailureText, true);
                    return;
                }
            // Handles a cancelled registration. The fragment's static state is reset first, and
            // the cancellation event is logged only if the app is available.
            case 24:
                RegistrationFragment registrationFragment = (RegistrationFragment) this.target;
                MabResource mabResource = (MabResource) this.argument;
                boolean restoringState = RegistrationFragment.restoreState;
                registrationFragment.getClass();
                RegistrationFragment.resetStaticState();
                WhiteLabelApplication registrationApp = registrationFragment.getApp();
                if (registrationApp != null) {
                    registrationApp.offerCardHelper.logEvent(ResourceEvent.REGISTRATION_CANCELLED, null);
                }
                WhiteLabelMainActivity act = registrationFragment.getAct();
                if (act != null) {
                    // The registration screen is popped off the back stack before any resource is
                    // opened. A resource is opened only when it is non-null and names a screen.
                    act.getSupportFragmentManager().popBackStack();
                    if (mabResource != null && mabResource.getScreen() != null) {
                        act.getForwardingHandler().attachFragment(registrationFragment);
                        act.getForwardingHandler().openResource(mabResource);
                        return;
                    }
                    return;
                }
                return;
            // Success shows a themed toast; failure hands the message and a fallback string
            // resource to showErrorToast, which picks the text.
            case 25:
                RegistrationFragment verifyingFragment = (RegistrationFragment) this.target;
                VerifyConsumerMessage registrationMessage = (VerifyConsumerMessage) this.argument;
                boolean restoringStateOnVerify = RegistrationFragment.restoreState;
                verifyingFragment.getClass();
                if (registrationMessage.getType() == VerifyConsumerMessage.Type.SUCCESS) {
                    String registrationSuccessText = verifyingFragment.getThemeString(2131951796);
                    UiUtils.showToast(verifyingFragment.getContext(), registrationSuccessText, false);
                    return;
                } else {
                    UiUtils.showErrorToast(2131951921, registrationMessage, verifyingFragment.getContext(), true);
                    return;
                }
            case 26:
                // Centres the map on the site first and then marks it as selected.
                SiteMapFragment siteMapFragment = (SiteMapFragment) this.target;
                Site site = (Site) this.argument;
                siteMapFragment.showSiteOnMap(site);
                siteMapFragment.selectSite(site);
                return;
            case 27:
                VerifyConsumerListener.handleVerification((VerifyConsumerListener) this.target, (VerifyConsumerMessage) this.argument);
                return;
            // Treats the watcher's own target as a password editor, scores the typed text, and
            // applies that score as the editor's strength.
            case 28:
                MultiTextWatcher multiTextWatcher = (MultiTextWatcher) this.target;
                CharSequence text = (CharSequence) this.argument;
                CustomPasswordEditor customPasswordEditor = (CustomPasswordEditor) multiTextWatcher.target;
                CustomPasswordEditor.setStrengthFromListener(customPasswordEditor, customPasswordEditor.computeStrengthScore(text));
                return;
            // Messages are delivered only while the listener's fragment is still added. Once it is
            // detached, the message is dropped with a warning instead of reaching a fragment
            // without a host.
            default:
                FragmentMessageListener fragmentMessageListener = (FragmentMessageListener) this.target;
                if (fragmentMessageListener.fragment.isAdded()) {
                    fragmentMessageListener.handleMessage(this.argument);
                    return;
                } else {
                    AppLogger.tree.warn("not propagating message to fragment as not added anymore!", new Object[0]);
                    return;
                }
        }
    }
}
