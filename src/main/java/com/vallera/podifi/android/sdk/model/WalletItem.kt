/*
 * Describes a wallet item by its id and state, and maps the state values to and from JSON names
 * through Jackson annotations.
 */
package com.vallera.podifi.android.sdk.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

interface WalletItem {
  fun getWalletItemId(): String

  val walletState: State

  /**
   * Wallet item state.
   */
  enum class State {
    @JsonProperty("DEFAULT")
    DEFAULT,
    @JsonProperty("LOADED")
    LOADED,
    @JsonProperty("UNLOADED")
    UNLOADED,
    @JsonProperty("HIDDEN")
    HIDDEN,
    @JsonEnumDefaultValue
    UNKNOWN;

    companion object {
      @JvmStatic
      fun from(state: String?): State {
        // Matching ignores case, and null or unrecognized text yields UNKNOWN; for example,
        // "loaded" gives LOADED.
        return entries.find { it.name == state?.uppercase() } ?: UNKNOWN
      }
    }
  }
}
