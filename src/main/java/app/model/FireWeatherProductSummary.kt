/*
 * Serializable product summary with helpers that parse its issuance time and shorten its office
 * code.
 */
package app.model

import java.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class FireWeatherProductSummary(
    val id: String,
    val issuanceTime: String,
    val issuingOffice: String,
    val productName: String,
) {
    /** Parses [issuanceTime] as an ISO-8601 instant, or returns null if it is malformed. */
    fun parseIssuanceTime(): Instant? = runCatching { Instant.parse(issuanceTime) }.getOrNull()

    /** Drops the leading "K" from four-letter office codes. */
    fun stationCode(): String = when {
        // For example, KABC becomes ABC; codes of other lengths or first letters pass through
        // unchanged.
        issuingOffice.length == 4 && issuingOffice.startsWith("K") -> issuingOffice.drop(1)
        else -> issuingOffice
    }
}
