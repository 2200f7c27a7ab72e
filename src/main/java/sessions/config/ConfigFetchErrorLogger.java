package sessions.config;

import G8.t_2;

import K8.g_2;

import L8.a_2;

import M8.i_2;

import T8.c_2;

import android.util.Log;

import f7.m_2;

/**
 * Logs a failed remote config fetch. The single argument must be a String, or the casts throw
 * ClassCastException.
 */
public final class ConfigFetchErrorLogger extends i_2 implements c_2 {
    public Object message;

    public ConfigFetchErrorLogger(g_2 continuation, int arity) {
        super(continuation, arity);
    }

    @Override
    public final g_2 create(Object obj, g_2 continuation) {
        ConfigFetchErrorLogger configFetchErrorLogger = new ConfigFetchErrorLogger(continuation, 2);
        configFetchErrorLogger.message = obj;
        return configFetchErrorLogger;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Runs the body directly on a fresh instance. The body only logs, so this call never
        // suspends.
        ConfigFetchErrorLogger configFetchErrorLogger = (ConfigFetchErrorLogger) create((String) obj, (g_2) continuation);
        t_2 unit = t_2.a;
        configFetchErrorLogger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        m_2.L(obj);
        // The message is logged as given, so a null argument appears as "null".
        Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: " + ((String) this.message));
        return t_2.a;
    }
}
