package com.vallera.podifi.android.lib.resource.core

import com.fasterxml.jackson.annotation.JsonProperty

import com.vallera.podifi.android.sdk.model.DeleteConsumerResult

/**
 * Internal implementation of delete consumer result resource
 */
data class DeleteConsumerResultResource(
    @JsonProperty("confirmation_code")
    override val confirmationCode: String?,
) : DeleteConsumerResult
