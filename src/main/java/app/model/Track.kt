/*
 * Serializable wrapper for an optional sample list, null when not given.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class Track(
    val samples: List<Sample>? = null,
)
