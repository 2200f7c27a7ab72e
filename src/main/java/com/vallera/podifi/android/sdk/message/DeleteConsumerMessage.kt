package com.vallera.podifi.android.sdk.message

import com.vallera.podifi.android.sdk.model.DeleteConsumerResult

/**
 * Message sent when a consumer delete has completed.
 */
data class DeleteConsumerMessage(val type: Type, val deleteConsumerResult: DeleteConsumerResult?) : BaseMessage() {
  /**
   * FAILED_NO_CONNECTION is kept apart from FAILED so a lost connection can be told from other
   * failures.
   */
  enum class Type {
    SUCCESS,
    FAILED_NO_CONNECTION,
    FAILED
  }
}
