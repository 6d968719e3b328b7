/*
 * Serializable holder of three optional strings; each defaults to null, so JSON missing any key
 * still decodes.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class FireStatus(
  val out: String? = null,
  val contain: String? = null,
  val control: String? = null,
)
