/*
 * Decodes product summaries from a graph key, defaulting to an empty list.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class FireWeatherProductList(val graph: List<FireWeatherProductSummary> = emptyList())
