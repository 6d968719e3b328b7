/*
 * Serializable row linking a unit to an incident assignment and position; SerialName maps
 * snake_case keys to camelCase properties.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields default, so rows with missing keys still decode.
 */
@Serializable
data class SceneRow(
    val code: String = "",
    @SerialName("resource_id")
    val resourceId: Long? = null,
    val description: String? = null,
    val status: String? = null,
    @SerialName("incident_num")
    val incidentNum: String? = null,
    @SerialName("incident_name")
    val incidentName: String? = null,
    @SerialName("assigned_at")
    val assignedAt: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
)
