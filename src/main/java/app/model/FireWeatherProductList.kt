/*
 * Decodes product summaries from the "@graph" key, defaulting to an empty list.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FireWeatherProductList(@SerialName("@graph") val products: List<FireWeatherProductSummary> = emptyList())
