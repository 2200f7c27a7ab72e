package sessions.config;

import G8.t_2;

import K8.g_2;

import L8.a_2;

import M8.i_2;

import T8.c_2;

import f7.m_2;

import app.prefs.flow.b_2;
import app.prefs.flow.f_2;

/**
 * Applies one key change to the mutable preferences. A non-null value sets the key and a null
 * value removes it. The result is then passed to the repository.
 */
public final class PreferenceUpdater extends i_2 implements c_2 {
    public final SettingsRepository repository;
    public Object preferences;
    public final Object value;
    public final f_2 key;

    public PreferenceUpdater(f_2 key, SettingsRepository settingsRepository, Object obj, g_2 continuation) {
        super(continuation, 2);
        this.value = obj;
        this.key = key;
        this.repository = settingsRepository;
    }

    @Override
    public final g_2 create(Object obj, g_2 continuation) {
        PreferenceUpdater preferenceUpdater = new PreferenceUpdater(this.key, this.repository, this.value, continuation);
        // The preferences arrive per call through create. Key, value and repository are fixed when
        // the object is built.
        preferenceUpdater.preferences = obj;
        return preferenceUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        PreferenceUpdater preferenceUpdater = (PreferenceUpdater) create((b_2) obj, (g_2) continuation);
        t_2 unit = t_2.a;
        preferenceUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        m_2.L(obj);
        b_2 mutablePreferences = (b_2) this.preferences;
        f_2 preferenceKey = this.key;
        Object newValue = this.value;
        SettingsRepository settingsRepository = this.repository;
        if (newValue != null) {
            mutablePreferences.c(preferenceKey, newValue);
        } else {
            mutablePreferences.b();
            mutablePreferences.a.remove(preferenceKey);
        }
        // This runs after both branches, so removals reach the repository as well as sets.
        SettingsRepository.applyUpdates(settingsRepository, mutablePreferences);
        return t_2.a;
    }
}
