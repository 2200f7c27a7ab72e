package sessions.config;

import K8.g_2;

import M8.c_2;

import kotlinx.coroutines.sync.Mutex;

public final class ConfigFetchContinuation extends c_2 {
    public Object savedValue;
    public Mutex mutex;
    public int label;
    public Object result;
    public final SessionConfigFetcher fetcher;

    public ConfigFetchContinuation(SessionConfigFetcher sessionConfigFetcher, g_2 continuation) {
        super(continuation);
        this.fetcher = sessionConfigFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Keeps the resumed result, sets label's top bit, and re-enters fetchConfigs with this
        // same object.
        this.label |= Integer.MIN_VALUE;
        return this.fetcher.fetchConfigs(this);
    }
}
