package sessions.config;

import K8.g_2;

import ja.a_2;

/**
 * Each getter may return null when this source leaves that setting unset.
 */
public interface SessionConfigSource {
    Object fetchConfigs(g_2 continuation);

    Boolean getSessionEnabled();

    a_2 getSessionRestartTimeout();

    Double getSessionSamplingRate();
}
