/*
 * Serializable generic wrapper holding two Long values and a list of events.
 */
package com.ralmevan.angelesintel.data.model

import kotlinx.serialization.Serializable

@Serializable
internal class Envelope<T>(
    val generated: Long,
    val active: Long,
    val events: List<T>
)
