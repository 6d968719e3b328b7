package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A single aircraft inside [AircraftFeed.aircraft]. Only [hex] is required; every other
 * field may be absent and is then null.
 */
@Serializable(with = AircraftSerializer::class)
data class Aircraft(
    /** Mode-S / ICAO hex address. */
    val hex: String,
    val callsign: String? = null,
    /** Registration tail. */
    val reg: String? = null,
    val type: String? = null,
    val category: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val altFt: Double? = null,
    val onGround: Boolean? = null,
    val gsKt: Double? = null,
    @SerialName("track_deg") val trackDeg: Double? = null,
    @SerialName("vrate_fpm") val vrateFpm: Double? = null,
    val squawk: String? = null,
    val emergency: String? = null,
    val posTime: String? = null,
    val agency: Agency? = null,
    val label: String? = null,
    @SerialName("reason") val lastSeenReason: String? = null,
    val sticky: Boolean? = null,
) {
    /** Callsign if not blank, else the registration if not blank, else the upper-cased hex. */
    fun getDisplayName(): String = callsign?.takeIf { it.isNotBlank() } ?: reg?.takeIf { it.isNotBlank() } ?: hex.uppercase()

    /** The trimmed label, or null when it is missing or blank. */
    fun trimmedLabel(): String? = label?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * True for any non-null reason, even an empty or blank one; unlike trimmedLabel, no trim or
     * blank check is applied here.
     */
    fun hasLastSeenReason(): Boolean = lastSeenReason != null

    /** An aircraft can be shown when it has a hex and a position. */
    fun isValid(): Boolean = hex.isNotBlank() && lat != null && lon != null
}
