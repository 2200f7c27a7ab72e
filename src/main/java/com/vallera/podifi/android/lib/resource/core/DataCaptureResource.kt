package com.vallera.podifi.android.lib.resource.core

import com.vallera.podifi.android.sdk.model.DataCapture

/**
 * Internal implementation of data capture
 */
data class DataCaptureResource(
    override val fields: List<String> = emptyList(),
    override val message: String?,
) : DataCapture
