package com.vallera.podifi.android.sdk.model

/**
 * Redemption information.
 */
data class Redemption(
  val voucherCode: String) {
}
