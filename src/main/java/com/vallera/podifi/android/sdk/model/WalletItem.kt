package com.vallera.podifi.android.sdk.model

import com.fasterxml.jackson.annotation.JsonProperty as I_2
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue as l_2

interface WalletItem {
  fun getWalletItemId(): String

  val walletState: State

  /**
   * Wallet item state.
   */
  enum class State {
    @I_2("DEFAULT")
    DEFAULT,
    @I_2("LOADED")
    LOADED,
    @I_2("UNLOADED")
    UNLOADED,
    @I_2("HIDDEN")
    HIDDEN,
    @l_2
    UNKNOWN;

    companion object {
      @JvmStatic
      fun from(state: String?): State {
        // Matching ignores case through uppercase(), which does not depend on locale. A null or
        // unmatched name gives UNKNOWN instead of throwing.
        return entries.find { it.name == state?.uppercase() } ?: UNKNOWN
      }
    }
  }
}
