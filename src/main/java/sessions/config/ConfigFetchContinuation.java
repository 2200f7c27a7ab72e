/*
 * Continuation that carries SessionConfigFetcher.fetchConfigs across suspensions. Its public
 * fields give that call a place to keep state between steps, and resuming re-enters fetchConfigs
 * with this object.
 */
package sessions.config;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class ConfigFetchContinuation extends ContinuationImpl {
    public Object savedValue;
    public Mutex mutex;
    public int label;
    public Object result;
    public final SessionConfigFetcher fetcher;

    public ConfigFetchContinuation(SessionConfigFetcher sessionConfigFetcher, Continuation continuation) {
        super(continuation);
        this.fetcher = sessionConfigFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit follows the Kotlin continuation convention, which tells the callee
        // that this is a resumption and not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.fetcher.fetchConfigs(this);
    }
}
