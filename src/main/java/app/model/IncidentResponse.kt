package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Top-level payload of the incidents response: a wrapper around the incident list,
 * not the bare list.
 */
@Serializable
data class IncidentResponse(
    @SerialName("updated_at") val updatedAt: String? = null,
    val count: Int? = null,
    val incidents: List<Incident> = emptyList(),
)
