package com.vallera.podifi.android.client.whitelabel.lib

import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences

/**
 * The account actions the consumer was asked for: a details update (the forced update) and a
 * profile completion (the forced logon). They stay pending in the preferences until the consumer
 * update or registration that does them succeeds.
 */
class PendingActions(private val preferences: AppPreferences) {

    /** Set once a consumer update did the pending details update. */
    var detailsUpdated = false

    /** Set once a consumer update did the pending profile completion. */
    var profileCompleted = false

    fun hasPendingDetailsUpdate(): Boolean = preferences.isForcedUpdatePending()

    fun clearPendingDetailsUpdate() = preferences.clearForcedUpdate()

    fun hasPendingProfileCompletion(): Boolean = preferences.isForcedLogonPending()

    fun clearPendingProfileCompletion() = preferences.clearForcedLogon()

    fun clear() {
        clearPendingDetailsUpdate()
        clearPendingProfileCompletion()
    }
}
