/*
 * Continuation for RemoteConfigFetcher.fetchRemoteConfigs. The savedFetcher field (which starts
 * null) and label keep that call's state across suspension, and resuming calls fetchRemoteConfigs
 * again with this object.
 */
package sessions.config;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RemoteConfigContinuation extends ContinuationImpl {
    public Object result;
    public final RemoteConfigFetcher fetcher;
    public RemoteConfigFetcher savedFetcher = null;
    public int label;

    public RemoteConfigContinuation(RemoteConfigFetcher remoteConfigFetcher, Continuation continuation) {
        super(continuation);
        this.fetcher = remoteConfigFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, following the Kotlin continuation convention.
        this.label |= Integer.MIN_VALUE;
        return this.fetcher.fetchRemoteConfigs(this);
    }
}
