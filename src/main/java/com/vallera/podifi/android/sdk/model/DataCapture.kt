package com.vallera.podifi.android.sdk.model

/**
 * Fields the platform asks the consumer to fill in, with a message to show.
 */
interface DataCapture {
  val fields: List<String>
  val message: String?
}
