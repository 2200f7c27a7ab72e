/*
 * Suspend lambda that applies one key change to a b_2 preferences object and then hands that
 * object to SettingsRepository.applyUpdates. The key, value and repository are fixed at
 * construction. create binds the preferences object to a new instance, and invoke runs the body
 * immediately and returns Unit.
 */
package sessions.config;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import app.prefs.flow.b_2;
import app.prefs.flow.f_2;

public final class PreferenceUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsRepository repository;
    public Object preferences;
    public final Object value;
    public final f_2 key;

    public PreferenceUpdater(f_2 key, SettingsRepository settingsRepository, Object obj, Continuation continuation) {
        super(2, continuation);
        this.value = obj;
        this.key = key;
        this.repository = settingsRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A fresh instance per call keeps each bound preferences object separate, while key, value
        // and repository are carried over unchanged.
        PreferenceUpdater preferenceUpdater = new PreferenceUpdater(this.key, this.repository, this.value, continuation);
        preferenceUpdater.preferences = obj;
        return preferenceUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        PreferenceUpdater preferenceUpdater = (PreferenceUpdater) create((b_2) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        preferenceUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        b_2 mutablePreferences = (b_2) this.preferences;
        f_2 preferenceKey = this.key;
        Object newValue = this.value;
        SettingsRepository settingsRepository = this.repository;
        // A null value means delete: instead of storing anything, the code calls b and then
        // removes the key from field a. Callers therefore clear a setting by passing null.
        if (newValue != null) {
            mutablePreferences.c(preferenceKey, newValue);
        } else {
            mutablePreferences.b();
            mutablePreferences.a.remove(preferenceKey);
        }
        // applyUpdates runs on both paths, after the change has been made.
        SettingsRepository.applyUpdates(settingsRepository, mutablePreferences);
        return Unit.INSTANCE;
    }
}
