package sessions.config;

import kotlin.coroutines.Continuation;

import ja.a_2;

/**
 * Each getter may return null when this source leaves that setting unset.
 */
public interface SessionConfigSource {
    Object fetchConfigs(Continuation continuation);

    Boolean getSessionEnabled();

    a_2 getSessionRestartTimeout();

    Double getSessionSamplingRate();
}
