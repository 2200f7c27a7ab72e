/*
 * Contract for a source of session settings: a suspending fetch plus three getters, each of which
 * may return null.
 */
package sessions.config;

import kotlin.coroutines.Continuation;

import kotlin.time.Duration;

public interface SessionConfigSource {
    Object fetchConfigs(Continuation continuation);

    Boolean getSessionEnabled();

    Duration getSessionRestartTimeout();

    Double getSessionSamplingRate();
}
