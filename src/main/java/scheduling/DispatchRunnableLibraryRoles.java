// DispatchRunnableLibraryRoles: the roles that R8 merged into DispatchRunnable and that only reach private or internal
// library members, which nothing in the app creates. Moved here verbatim from that file, in their order;
// left out of the build (excluded-sources.txt): they can't compile against the served libraries.
class DispatchRunnableLibraryRoles {

import components.DeferredSet;
import components.OptionalValueProvider;

import concurrent.DelegatingFuture;
import concurrent.PriorityThreadFactory;

import config.DeviceCache;

import delivery.DeliveryPriority;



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



    /**
     * Installs provider as the delegate exactly once; a second call throws. The handler is read
     * and cleared under the lock but invoked after the lock is released.
     */
    private final void provideValue() {
        OptionalValueProvider optionalProvider = (OptionalValueProvider) this.target;
        ValueProvider provider = (ValueProvider) this.argument;
        if (optionalProvider.delegate != OptionalValueProvider.NOT_PROVIDED) {
            throw new IllegalStateException("provide() can be called only once.");

        ProviderHandler handler;
        synchronized (optionalProvider) {
            handler = optionalProvider.handler;
            optionalProvider.handler = null;
            optionalProvider.delegate = provider;

            case 2:
                DeferredSet deferredSet = (DeferredSet) this.target;
                ValueProvider valueProvider = (ValueProvider) this.argument;
                // The null check and the add happen under one lock on deferredSet. Before
                // resolution, providers are queued in pending. Afterwards, each value is fetched
                // at once and added to resolved.
                synchronized (deferredSet) {
                    if (deferredSet.resolved == null) {
                        deferredSet.pending.add(valueProvider);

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

            case 5:
                Callable callable = (Callable) this.target;
                TaggedWrapper taggedWrapper = (TaggedWrapper) this.argument;
                // The call's result or its Exception is routed to the future, so the failure
                // surfaces there instead of on this thread. Errors are not caught.

                    Object callResult = callable.call();
                    DelegatingFuture future = (DelegatingFuture) taggedWrapper.value;
                    int futureState = DelegatingFuture.DEFAULT_STATE;
                    future.complete(callResult);

                } catch (Exception callException) {
                    DelegatingFuture failedFuture = (DelegatingFuture) taggedWrapper.value;
                    int failedState = DelegatingFuture.DEFAULT_STATE;
                    failedFuture.completeExceptionally(callException);

            case 6:
                // Forces an upload at HIGHEST priority and then releases whoever waits on the
                // latch.
                ReportSender reportSender = (ReportSender) this.target;
                CountDownLatch countDownLatch = (CountDownLatch) this.argument;
                reportSender.getClass();
                try {
                    TransportInstance transport = reportSender.transport;
                    DeliveryPriority priority = DeliveryPriority.HIGHEST;
                    // Only a null transport fails this check, and it takes the logging branch.
                    if (transport instanceof TransportInstance) {
                        TransportContextInfo contextInfo = transport.context.withPriority(priority);
                        TransportRuntimeHolder.getInstance().uploader.upload(contextInfo, 1);

                        String tag = LogTags.tagFor("ForcedSender");
                        // Level 5 is Log.WARN.
                        if (Log.isLoggable(tag, 5)) {
                            Log.w(tag, "Expected instance of `TransportImpl`, got `" + transport + "`.");

            case 7:
                d0_2 measurementReceiver = (d0_2) this.target;
                Intent intent = (Intent) this.argument;
                measurementReceiver.getClass();
                d0_2.a(intent);

            case 8:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                ResultSource messagingResult = (ResultSource) this.argument;
                TaggedWrapper messagingHolder = FirebaseMessaging.k;
                firebaseMessaging.getClass();
                // The value or the exception goes to messagingResult; nothing is rethrown here.
                try {
                    messagingResult.setResult(firebaseMessaging.a());

            case 9:
                ValueLoader valueLoader = (ValueLoader) this.target;
                ResultSource loaderResult = (ResultSource) this.argument;
                valueLoader.getClass();
                // Same pattern as kind 8: load() failures are recorded on loaderResult instead of
                // thrown.
                try {
                    loaderResult.setResult(valueLoader.load());

            case 10:
                DeviceCache deviceCache = (DeviceCache) this.target;
                Context context = (Context) this.argument;
                // Preferences are opened lazily, only once, and only when a context is supplied.
                // Mode 0 is Context.MODE_PRIVATE. A null context leaves the cache unset for a
                // later attempt.
                if (deviceCache.sharedPreferences == null && context != null) {
                    deviceCache.sharedPreferences = context.getSharedPreferences("FirebasePerfSharedPrefs", 0);

            case 11:
                AppStartTrace appStartTrace = (AppStartTrace) this.target;
                TraceMessageBuilder traceBuilder = (TraceMessageBuilder) this.argument;
                ElapsedTimer classLoadTimer = AppStartTrace.T;
                appStartTrace.getClass();
                appStartTrace.e.logMetric((TraceMessage) traceBuilder.g(), ProcessState.FOREGROUND_BACKGROUND);

            case 12:
                PerfEventDispatcher eventDispatcher = (PerfEventDispatcher) this.target;
                PendingEvent pendingEvent = (PendingEvent) this.argument;
                PerfLogger perfLogger = PerfEventDispatcher.LOGGER;
                eventDispatcher.getClass();
                eventDispatcher.dispatch(pendingEvent.message, pendingEvent.processState);

            case 15:
                StartupTask startupTask = (StartupTask) this.target;
                WhiteLabelMainActivity startupActivity = (WhiteLabelMainActivity) this.argument;
                startupTask.getClass();
                android.support.v4.media.b_2 activityHelper = startupActivity.activityHelper;
                // Sync starts at most once per application. The flag is set before the call, so a
                // later run sees it already started.
                if (!((WhiteLabelApplication) activityHelper.a).syncStarted
                        && PlatformUtils.isOnline()
                        && ((WhiteLabelApplication) activityHelper.a).preferences.isSyncEnabled()) {
                    ((WhiteLabelApplication) activityHelper.a).syncStarted = true;
                    activityHelper.l((StartupListener) activityHelper.d);
                } else if (!PlatformUtils.isOnline()) {
                    activityHelper.b();

                // The thread is held weakly and may already be collected. quitSafely lets queued
                // messages finish before the looper stops.
                HandlerThread handlerThread = (HandlerThread) ((WeakReference) startupTask.threadRef).get();
                if (handlerThread != null) {
                    handlerThread.quitSafely();

                        return;
                    }
                    return;
                }
                return;

                    return;
                }
        }
    }
}

}
