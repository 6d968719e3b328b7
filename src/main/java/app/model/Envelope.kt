/*
 * Generic wrapper of an available flag and a units list, serialized by EnvelopeSerializer.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable(with = EnvelopeSerializer::class)
data class Envelope<T>(
    val available: Boolean = false,
    val units:     List<T> = emptyList(),
)
