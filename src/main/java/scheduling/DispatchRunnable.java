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

import callbacks.StartupListener;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.d0_2;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.metrics.AppStartTrace;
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

import components.DeferredSet;
import components.OptionalValueProvider;

import concurrent.DelegatingFuture;
import concurrent.PriorityThreadFactory;

import config.DeviceCache;

import com.google.android.datatransport.Priority;

import dispatch.IndexedRunnable;
import dispatch.ValueLoader;

import flow.VerifyConsumerListener;

import inject.ProviderHandler;
import inject.ValueProvider;

import app.listeners.WalletSearchListener;

import logging.AppLogger;

import logtags.LogTags;

import app.messaging2.TaggedWrapper;

import perflog.PerfLogger;

import perftransport.PendingEvent;
import perftransport.PerfEventDispatcher;

import proto.ProcessState;
import proto.TraceMessage;
import proto.TraceMessageBuilder;

import runtime.TransportContextInfo;
import runtime.TransportInstance;
import runtime.TransportRuntimeHolder;

import sender.ReportSender;

import startup.StartupTask;

import tasks.ResultSource;

import timing.ElapsedTimer;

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
     * kind selects the branch in run(). The types of target and argument are fixed per kind, and a
     * mismatch fails with ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Installs provider as the delegate exactly once; a second call throws. The handler is read
     * and cleared under the lock but invoked after the lock is released.
     */
    private final void provideValue() {
        OptionalValueProvider optionalProvider = (OptionalValueProvider) this.target;
        ValueProvider provider = (ValueProvider) this.argument;
        if (optionalProvider.delegate != OptionalValueProvider.NOT_PROVIDED) {
            throw new IllegalStateException("provide() can be called only once.");
        }
        ProviderHandler handler;
        synchronized (optionalProvider) {
            handler = optionalProvider.handler;
            optionalProvider.handler = null;
            optionalProvider.delegate = provider;
        }
        handler.handle(provider);
    }

    @Override
    public final void run() {
        // There is no case 3, so kind 3 and any unlisted value reach the default branch.
        switch (this.kind) {
            case 0:
                ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.argument, false);
                return;
            case 1:
                provideValue();
                return;
            case 2:
                DeferredSet deferredSet = (DeferredSet) this.target;
                ValueProvider valueProvider = (ValueProvider) this.argument;
                // The null check and the add happen under one lock on deferredSet. Before
                // resolution, providers are queued in pending. Afterwards, each value is fetched
                // at once and added to resolved.
                synchronized (deferredSet) {
                    if (deferredSet.resolved == null) {
                        deferredSet.pending.add(valueProvider);
                    } else {
                        deferredSet.resolved.add(valueProvider.get());
                    }
                }
                return;
            case 4:
                PriorityThreadFactory threadFactory = (PriorityThreadFactory) this.target;
                Runnable runnable = (Runnable) this.argument;
                // Priority and StrictMode policy are applied to the calling thread before runnable
                // starts, so the task runs under them. A null policy leaves the thread's current
                // policy in place.
                android.os.Process.setThreadPriority(threadFactory.priority);
                StrictMode.ThreadPolicy threadPolicy = threadFactory.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            case 5:
                Callable callable = (Callable) this.target;
                TaggedWrapper taggedWrapper = (TaggedWrapper) this.argument;
                // The call's result or its Exception is routed to the future, so the failure
                // surfaces there instead of on this thread. Errors are not caught.
                try {
                    Object callResult = callable.call();
                    DelegatingFuture future = (DelegatingFuture) taggedWrapper.value;
                    int futureState = DelegatingFuture.DEFAULT_STATE;
                    future.complete(callResult);
                    return;
                } catch (Exception callException) {
                    DelegatingFuture failedFuture = (DelegatingFuture) taggedWrapper.value;
                    int failedState = DelegatingFuture.DEFAULT_STATE;
                    failedFuture.completeExceptionally(callException);
                    return;
                }
            case 6:
                // Forces an upload at HIGHEST priority and then releases whoever waits on the
                // latch.
                ReportSender reportSender = (ReportSender) this.target;
                CountDownLatch countDownLatch = (CountDownLatch) this.argument;
                reportSender.getClass();
                try {
                    TransportInstance transport = reportSender.transport;
                    Priority priority = Priority.HIGHEST;
                    // Only a null transport fails this check, and it takes the logging branch.
                    if (transport instanceof TransportInstance) {
                        TransportContextInfo contextInfo = transport.context.withPriority(priority);
                        TransportRuntimeHolder.getInstance().uploader.upload(contextInfo, 1);
                    } else {
                        String tag = LogTags.tagFor("ForcedSender");
                        // Level 5 is Log.WARN.
                        if (Log.isLoggable(tag, 5)) {
                            Log.w(tag, "Expected instance of `TransportImpl`, got `" + transport + "`.");
                        }
                    }
                } catch (SQLException ignored) {
                }
                countDownLatch.countDown();
                return;
            case 7:
                d0_2 measurementReceiver = (d0_2) this.target;
                Intent intent = (Intent) this.argument;
                measurementReceiver.getClass();
                d0_2.a(intent);
                return;
            case 8:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                ResultSource messagingResult = (ResultSource) this.argument;
                TaggedWrapper messagingHolder = FirebaseMessaging.k;
                firebaseMessaging.getClass();
                // The value or the exception goes to messagingResult; nothing is rethrown here.
                try {
                    messagingResult.setResult(firebaseMessaging.a());
                    return;
                } catch (Exception messagingException) {
                    messagingResult.setException(messagingException);
                    return;
                }
            case 9:
                ValueLoader valueLoader = (ValueLoader) this.target;
                ResultSource loaderResult = (ResultSource) this.argument;
                valueLoader.getClass();
                // Same pattern as kind 8: load() failures are recorded on loaderResult instead of
                // thrown.
                try {
                    loaderResult.setResult(valueLoader.load());
                    return;
                } catch (Exception loaderException) {
                    loaderResult.setException(loaderException);
                    return;
                }
            case 10:
                DeviceCache deviceCache = (DeviceCache) this.target;
                Context context = (Context) this.argument;
                // Preferences are opened lazily, only once, and only when a context is supplied.
                // Mode 0 is Context.MODE_PRIVATE. A null context leaves the cache unset for a
                // later attempt.
                if (deviceCache.sharedPreferences == null && context != null) {
                    deviceCache.sharedPreferences = context.getSharedPreferences("FirebasePerfSharedPrefs", 0);
                    return;
                }
                return;
            case 11:
                AppStartTrace appStartTrace = (AppStartTrace) this.target;
                TraceMessageBuilder traceBuilder = (TraceMessageBuilder) this.argument;
                ElapsedTimer classLoadTimer = AppStartTrace.T;
                appStartTrace.getClass();
                appStartTrace.e.logMetric((TraceMessage) traceBuilder.g(), ProcessState.FOREGROUND_BACKGROUND);
                return;
            case 12:
                PerfEventDispatcher eventDispatcher = (PerfEventDispatcher) this.target;
                PendingEvent pendingEvent = (PendingEvent) this.argument;
                PerfLogger perfLogger = PerfEventDispatcher.LOGGER;
                eventDispatcher.getClass();
                eventDispatcher.dispatch(pendingEvent.message, pendingEvent.processState);
                return;
            case 13:
                final AzureHelper azureHelper = (AzureHelper) this.target;
                final IAccount account = (IAccount) this.argument;
                // Removal failures are logged and not rethrown. A null app skips removal silently.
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
            case 14:
                WhiteLabelMainActivity whiteLabelMainActivity = (WhiteLabelMainActivity) this.target;
                Uri uri = (Uri) this.argument;
                // Links pass straight through when login is not required or a consumer is already
                // present.
                if (!whiteLabelMainActivity.application.requiresLogin() || whiteLabelMainActivity.application.engine.getConsumer() != null) {
                    whiteLabelMainActivity.screenForwarder.handleUri(uri);
                    return;
                }
                // Otherwise only reset-password links get through. They need at least three path
                // segments, with the second matching RESET_PASSWORD by name, ignoring case. For
                // example, the path /x/reset_password/abc gives segments [x, reset_password, abc].
                if (uri != null && uri.getPathSegments() != null) {
                    List<String> pathSegments = uri.getPathSegments();
                    if (pathSegments.size() > 2) {
                        String screenSegment = pathSegments.get(1);
                        String argumentSegment = pathSegments.get(2);
                        if (argumentSegment != null && screenSegment.equalsIgnoreCase(HeroImageScreen.RESET_PASSWORD.name())) {
                            whiteLabelMainActivity.screenForwarder.handleUri(uri);
                            return;
                        }
                    }
                }
                // Every other link while logged out lands on the welcome screen instead.
                whiteLabelMainActivity.hideBottomMenu();
                whiteLabelMainActivity.navigator.showWelcome(false, null);
                return;
            case 15:
                StartupTask startupTask = (StartupTask) this.target;
                WhiteLabelMainActivity startupActivity = (WhiteLabelMainActivity) this.argument;
                startupTask.getClass();
                android.support.v4.media.b_2 activityHelper = startupActivity.activityHelper;
                // Sync starts at most once per application. The flag is set before the call, so a
                // later run sees it already started.
                if (!((WhiteLabelApplication) activityHelper.application).syncStarted
                        && PlatformUtils.isOnline()
                        && ((WhiteLabelApplication) activityHelper.application).preferences.isSyncEnabled()) {
                    ((WhiteLabelApplication) activityHelper.application).syncStarted = true;
                    activityHelper.l((StartupListener) activityHelper.d);
                } else if (!PlatformUtils.isOnline()) {
                    activityHelper.showRationaleIfNeeded();
                }
                // The thread is held weakly and may already be collected. quitSafely lets queued
                // messages finish before the looper stops.
                HandlerThread handlerThread = (HandlerThread) ((WeakReference) startupTask.threadRef).get();
                if (handlerThread != null) {
                    handlerThread.quitSafely();
                    return;
                }
                return;
            case 16:
                VerifyConsumerMessage gridMessage = (VerifyConsumerMessage) this.target;
                BaseGridFragment baseGridFragment = (BaseGridFragment) this.argument;
                int defaultSpan = BaseGridFragment.defaultSpan;
                // Success shows a non-error toast. On failure, the server's error text is
                // preferred and the theme string is the fallback.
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
            case 17:
                BasePagingFragment basePagingFragment = (BasePagingFragment) this.target;
                List updatedItems = (List) this.argument;
                ResourceListAdapter resourceListAdapter = basePagingFragment.adapter;
                if (resourceListAdapter != null) {
                    List safeItems;
                    // A null list is treated as empty.
                    if (updatedItems == null) {
                        safeItems = Collections.emptyList();
                    } else {
                        safeItems = updatedItems;
                    }
                    AppLogger.tree.verbose("Base adapter updated with list of size:" + safeItems.size() + " is on ui thread:" + (Thread.currentThread() == Looper.getMainLooper().getThread()), new Object[0]);
                    Iterator iterator = safeItems.iterator();
                    while (iterator.hasNext()) {
                        AppLogger.tree.verbose("Update >> %s", (Displayable) iterator.next());
                    }
                    // The adapter list is cleared first. Without skipFiltering, items pass through
                    // filterNotInMyStuff. If the owner fragment is gone, the list stays empty.
                    ArrayList adapterItems = resourceListAdapter.items;
                    adapterItems.clear();
                    if (resourceListAdapter.skipFiltering) {
                        adapterItems.addAll(safeItems);
                    } else {
                        BasePagingFragment ownerFragment = (BasePagingFragment) resourceListAdapter.fragmentRef.get();
                        if (ownerFragment != null) {
                            adapterItems.addAll(WhiteLabelUtils.filterNotInMyStuff(ownerFragment.getApp(), safeItems));
                        }
                    }
                    resourceListAdapter.notifyDataSetChanged();
                    // Visibility follows the size of the incoming list, not the filtered one. An
                    // empty list sets the recycler to GONE (8) and the empty view to VISIBLE (0).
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
            case 18:
                SectionListFragment sectionListFragment = (SectionListFragment) this.target;
                List sectionItems = (List) this.argument;
                PagedAdapterBase pagedAdapterBase = sectionListFragment.barcodeAdapter;
                if (pagedAdapterBase != null) {
                    // These are two separate copy-on-write operations. A reader between clear and
                    // addAll sees an empty list. sectionItems must not be null.
                    CopyOnWriteArrayList pagedItems = pagedAdapterBase.items;
                    pagedItems.clear();
                    pagedItems.addAll(sectionItems);
                    UiUtils.runOnUiThread(new IndexedRunnable(pagedAdapterBase, 3));
                    pagedAdapterBase.notifyDataSetChanged();
                    return;
                }
                return;
            case 19:
                MessageDialogFragment messageDialogFragment = (MessageDialogFragment) this.target;
                WhiteLabelApplication whiteLabelApplication = (WhiteLabelApplication) this.argument;
                View contentView = messageDialogFragment.contentView;
                if (contentView != null) {
                    whiteLabelApplication.accessibility.getClass();
                    // Event type 8 is AccessibilityEvent.TYPE_VIEW_FOCUSED, so the dialog content
                    // is announced. Nothing happens while the view is null.
                    contentView.sendAccessibilityEvent(8);
                    return;
                }
                return;
            case 20:
                HeroFragment heroFragment = (HeroFragment) this.target;
                VerifyConsumerMessage heroMessage = (VerifyConsumerMessage) this.argument;
                String heroTag = HeroFragment.TAG;
                heroFragment.getClass();
                // Same outcome handling as kind 16: success toast, else the server error, else the
                // theme fallback string.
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
            case 21:
                EditText editText = (EditText) this.target;
                InviteListFragment inviteListFragment = (InviteListFragment) this.argument;
                int zero = InviteListFragment.ZERO;
                // Focus is requested before showing the keyboard so that input goes to this field.
                editText.requestFocus();
                inviteListFragment.showKeyboard();
                return;
            case 22:
                SwipeRefreshFragment myStuffFragment = (SwipeRefreshFragment) this.target;
                VerifyConsumerMessage myStuffMessage = (VerifyConsumerMessage) this.argument;
                String myStuffTag = SwipeRefreshFragment.TAG;
                myStuffFragment.getClass();
                // Any success reloads from the server and starts the refresh indicator. Only EMAIL
                // and PHONE_NUMBER verifications also show a toast.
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
                    WhiteLabelApplication app = myStuffFragment.getApp();
                    app.engine.syncWithServer(new WalletSearchListener(app));
                    myStuffFragment.startSwipeRefreshing();
                    return;
                }
                String myStuffError = myStuffMessage.errorMessage;
                if (myStuffError != null) {
                    UiUtils.showToast(myStuffFragment.getContext(), myStuffError, true);
                    return;
                } else {
                    UiUtils.showToastResource(2131951977, myStuffFragment.getContext(), true);
                    return;
                }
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
            case 24:
                RegistrationFragment registrationFragment = (RegistrationFragment) this.target;
                MabResource mabResource = (MabResource) this.argument;
                boolean restoringState = RegistrationFragment.restoreState;
                registrationFragment.getClass();
                // Static state is reset before anything else, even when the app or activity is
                // null.
                RegistrationFragment.resetStaticState();
                WhiteLabelApplication registrationApp = registrationFragment.getApp();
                if (registrationApp != null) {
                    registrationApp.offerCardHelper.logEvent(ResourceEvent.REGISTRATION_CANCELLED, null);
                }
                WhiteLabelMainActivity act = registrationFragment.getAct();
                if (act != null) {
                    act.getSupportFragmentManager().Q();
                    // A resource is opened only when it has a screen. Otherwise the flow ends
                    // after the back-stack call.
                    if (mabResource != null && mabResource.getScreen() != null) {
                        act.getForwardingHandler().attachFragment(registrationFragment);
                        act.getForwardingHandler().openResource(mabResource);
                        return;
                    }
                    return;
                }
                return;
            case 25:
                RegistrationFragment verifyingFragment = (RegistrationFragment) this.target;
                VerifyConsumerMessage registrationMessage = (VerifyConsumerMessage) this.argument;
                boolean restoringStateOnVerify = RegistrationFragment.restoreState;
                verifyingFragment.getClass();
                // Failures go through showErrorToast with a fallback resource instead of the
                // inline error check used by the other kinds.
                if (registrationMessage.getType() == VerifyConsumerMessage.Type.SUCCESS) {
                    String registrationSuccessText = verifyingFragment.getThemeString(2131951796);
                    UiUtils.showToast(verifyingFragment.getContext(), registrationSuccessText, false);
                    return;
                } else {
                    UiUtils.showErrorToast(2131951921, registrationMessage, verifyingFragment.getContext(), true);
                    return;
                }
            case 26:
                SiteMapFragment siteMapFragment = (SiteMapFragment) this.target;
                Site site = (Site) this.argument;
                String savedLocation = SiteMapFragment.useSavedLocation;
                // The site is shown on the map before it is selected.
                siteMapFragment.showSiteOnMap(site);
                siteMapFragment.selectSite(site);
                return;
            case 27:
                VerifyConsumerListener.handleVerification((VerifyConsumerListener) this.target, (VerifyConsumerMessage) this.argument);
                return;
            case 28:
                MultiTextWatcher multiTextWatcher = (MultiTextWatcher) this.target;
                CharSequence text = (CharSequence) this.argument;
                // The watcher's target must be a CustomPasswordEditor. Strength is recomputed from
                // the full text on every change.
                CustomPasswordEditor customPasswordEditor = (CustomPasswordEditor) multiTextWatcher.target;
                CustomPasswordEditor.setStrengthFromListener(customPasswordEditor, customPasswordEditor.computeStrengthScore(text));
                return;
            default:
                FragmentMessageListener fragmentMessageListener = (FragmentMessageListener) this.target;
                // Messages for a fragment that is no longer added are dropped with a warning and
                // never delivered later.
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
