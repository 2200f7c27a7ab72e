package com.vallera.podifi.android.sdk.model

/**
 * What the app does after a redemption: show a message, or open a screen with its resource.
 */
interface Action {
  val screen: String?
  val resource: String?
  val message: String?
}
