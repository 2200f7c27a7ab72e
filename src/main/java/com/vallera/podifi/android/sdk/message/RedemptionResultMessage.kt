/*
 * Carries the outcome of a redemption as a message, pairing a result type with the redemption and
 * its result, either of which may be null.
 */
package com.vallera.podifi.android.sdk.message

import com.vallera.podifi.android.sdk.model.Redemption
import com.vallera.podifi.android.sdk.model.RedemptionResult

/**
 * Message sent when a redemption has completed.
 */
class RedemptionResultMessage(val type: Type, val redemption: Redemption?, val redemptionResult: RedemptionResult?) : BaseMessage() {
  /**
   * A null field prints as null.
   */
  override fun toString(): String {
    return String.format("[%s type: %s redemption: %s redemptionResult: %s]",
      RedemptionResultMessage::class.java.name, type, redemption, redemptionResult)
  }

  enum class Type {
    SUCCESS,
    FAILED_NO_CONNECTION,
    FAILED
  }
}
