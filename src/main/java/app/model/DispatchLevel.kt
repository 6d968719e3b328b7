/*
 * Dispatch level value plus optional date and as-of strings, serialized by
 * DispatchLevelSerializer.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable(with = DispatchLevelSerializer::class)
data class DispatchLevel(val value: String = "", val date: String? = null, val asOf: String? = null)
