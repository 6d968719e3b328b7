/*
 * Serializable product record where only id is required; issuanceTime defaults to null and
 * productText to empty text.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class FireWeatherProductDetail(
  val id: String,
  val issuanceTime: String? = null,
  val productText: String = "",
)
