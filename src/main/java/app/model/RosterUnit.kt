/*
 * Serializable unit record; every field has a default, so missing keys still decode.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class RosterUnit(
    val id: Long? = null,
    val code: String = "",
    val status: String? = null,
    val description: String? = null,
    val location: String? = null,
)
