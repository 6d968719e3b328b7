/*
 * Serializable tracker fix of the units feed; every field has a default, so missing keys still
 * decode.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class Position(
    val id: Long? = null,
    val code: String = "",
    val description: String? = null,
    val status: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    @kotlinx.serialization.SerialName("live") val isLive: Boolean = false,
    @kotlinx.serialization.SerialName("age_seconds") val ageSeconds: Double? = null,
    @kotlinx.serialization.SerialName("reported_at") val reportedAt: String? = null,
)
