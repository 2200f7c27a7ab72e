// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers. No remote config is ever fetched, so none is ever held.
package com.urbanairship.remoteconfig;

/** The remote configuration the push SDK caches; the app's code only keeps a reference to it. */
public final class RemoteConfig {

    private RemoteConfig() {
    }
}
