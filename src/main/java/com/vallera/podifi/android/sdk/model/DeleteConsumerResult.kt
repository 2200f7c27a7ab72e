package com.vallera.podifi.android.sdk.model

/**
 * The platform's answer to deleting the consumer's account.
 */
interface DeleteConsumerResult {
  val confirmationCode: String?
}
