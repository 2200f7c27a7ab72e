/*
 * Reads session settings from the app's manifest metadata once, at construction, and answers each
 * getter from that bundle. fetchConfigs has nothing to load and returns Unit at once. Each getter
 * returns null when its key is absent, so callers can tell an unset value from false or zero.
 */
package sessions.config;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import android.content.Context;
import android.os.Bundle;

import f7.m_2;

import ja.a_2;
import ja.c_2;

public final class ManifestSessionConfigs implements SessionConfigSource {
    public final Bundle metaData;

    public ManifestSessionConfigs(Context context) {
        try {
            // Flag 128 is PackageManager.GET_META_DATA, which metaData needs in order to be filled
            // in. A null bundle becomes Bundle.EMPTY, so the getters never dereference null.
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            this.metaData = bundle == null ? Bundle.EMPTY : bundle;
        } catch (Throwable thrown) {
            // Any failure, such as an unknown package name, propagates out of the constructor
            // unchanged; there is no fallback to defaults.
            throw rethrow(thrown);
        }
    }

    @Override
    public Object fetchConfigs(Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Boolean getSessionEnabled() {
        Bundle bundle = this.metaData;
        if (!bundle.containsKey("firebase_sessions_enabled")) {
            return null;
        }
        return Boolean.valueOf(bundle.getBoolean("firebase_sessions_enabled"));
    }

    @Override
    public a_2 getSessionRestartTimeout() {
        Bundle bundle = this.metaData;
        if (!bundle.containsKey("firebase_sessions_sessions_restart_timeout")) {
            return null;
        }
        // The stored int is taken as seconds: for example, 1800 is passed with c_2.SECONDS to
        // m_2.M and the result is wrapped in a_2.
        return new a_2(m_2.M(bundle.getInt("firebase_sessions_sessions_restart_timeout"), c_2.SECONDS));
    }

    @Override
    public Double getSessionSamplingRate() {
        Bundle bundle = this.metaData;
        if (!bundle.containsKey("firebase_sessions_sampling_rate")) {
            return null;
        }
        return Double.valueOf(bundle.getDouble("firebase_sessions_sampling_rate"));
    }

    // Lets a checked exception pass through undeclared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
