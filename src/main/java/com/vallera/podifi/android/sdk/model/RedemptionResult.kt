package com.vallera.podifi.android.sdk.model

/**
 * The platform's answer to a redemption: the action to take and the wallet items it changed.
 */
interface RedemptionResult {
  val action: Action?
  val wallet: List<Any>
}
