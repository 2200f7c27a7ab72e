/*
 * Suspend lambda that takes one String and logs it as an error under the SessionConfigFetcher tag.
 * create binds the argument to a fresh instance, and invoke runs that instance's body at once and
 * returns Unit.
 */
package sessions.config;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import android.util.Log;

import kotlin.ResultKt;

public final class ConfigFetchErrorLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object message;

    public ConfigFetchErrorLogger(Continuation continuation, int arity) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call gets its own instance, so a bound message is never shared between invocations.
        ConfigFetchErrorLogger configFetchErrorLogger = new ConfigFetchErrorLogger(continuation, 2);
        configFetchErrorLogger.message = obj;
        return configFetchErrorLogger;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The argument is cast to String here, so a non-String value fails with ClassCastException
        // before anything is logged.
        ConfigFetchErrorLogger configFetchErrorLogger = (ConfigFetchErrorLogger) create((String) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        configFetchErrorLogger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: " + ((String) this.message));
        return Unit.INSTANCE;
    }
}
