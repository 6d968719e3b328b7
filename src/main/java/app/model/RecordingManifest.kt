/*
 * Serializable list of date strings plus an update stamp read from "updated_at"; both default, so
 * an empty object decodes.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecordingManifest(
  val dates: List<String> = emptyList(),
  @SerialName("updated_at") val updatedAt: String? = null,
)
