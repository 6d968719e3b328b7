/*
 * Describes a timelapse as an optional last-updated number plus raw frame JSON elements.
 */
package app.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class TimelapseManifest(
    val lastUpdated: Double? = null,
    val frames: List<JsonElement> = emptyList()
)
