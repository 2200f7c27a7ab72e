/*
 * Reports whether setting a wallet item's state succeeded, failed, or failed for lack of a
 * connection.
 */
package com.vallera.podifi.android.sdk.message

import com.vallera.podifi.android.sdk.model.WalletItem

/**
 * Message sent for setting wallet item state.
 */
class SetWalletItemStateMessage(val type: Type, val walletItem: WalletItem) : BaseMessage() {
  /**
   * The wallet item is left out.
   */
  override fun toString(): String {
    return "SetWalletItemStateMessage type: $type"
  }

  enum class Type {
    SUCCESS,
    FAILED,
    FAILED_NO_CONNECTION
  }
}
