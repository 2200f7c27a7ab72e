package com.vallera.podifi.android.lib.resource.core

import com.vallera.podifi.android.sdk.model.Action

/**
 * Internal implementation of an action.
 */
data class ActionResource(
    override var screen: String?,
    override var resource: String?,
    override var message: String?,
) : Action
