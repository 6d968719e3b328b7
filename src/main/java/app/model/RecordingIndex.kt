/*
 * Serializable index whose every field has a default, so partial JSON decodes; recordings falls
 * back to an empty list.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecordingIndex(
  val date: String? = null,
  @SerialName("updated_at") val updatedAt: String? = null,
  val count: Int? = null,
  val recordings: List<Recording> = emptyList(),
  val hourly: Map<String, List<Int>>? = null,
  val hash: String? = null,
)
