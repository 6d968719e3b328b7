package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.time.Instant
import java.time.format.DateTimeFormatter

/**
 * A recording from one radio channel. Property names map to the
 * snake_case keys of the serialized form.
 */
@Serializable(with = RecordingSerializer::class)
data class Recording(
    val key: String,
    val url: String,
    val channel: String,
    @SerialName("recorded_at") val recordedAt: String,

    @SerialName("duration_sec") val durationSec:  Double = 0.0,
    @SerialName("size_bytes")   val sizeBytes:    Long   = 0L,

    val talkgroup: Int? = null,

    @SerialName("tone_out") val toneOut: String? = null,

    @SerialName("fire_tone_out") val fireToneOut: Boolean? = null,

    val transcript: String? = null,

    @SerialName("tone_subtype") val toneSubtype: String? = null,

    @SerialName("inci_id") val inciId: String? = null,

    @SerialName("test_session") val testSession: Boolean? = null,
) {
    /**
     * Picks the stream for this recording's [channel]: Forest Net, Admin Net,
     * else the first known stream whose channel match occurs in [channel],
     * else none.
     */
    fun resolveTrafficStream(knownOptionalStreams: List<AudioStream>): TrafficStreamChoice = when {
        // Forest Net is checked before Admin Net, so a channel containing both names resolves to
        // ForestNetStream. Among known streams, the first match in list order wins, and entries
        // without channelMatch are skipped.
        channel.contains("Forest Net") -> ForestNetStream
        channel.contains("Admin Net") -> AdminNetStream
        else -> knownOptionalStreams
            .firstOrNull { it.channelMatch != null && channel.contains(it.channelMatch) }
            ?.let { OptionalStream(it.url) } ?: NoStream
    }

    /**
     * Fractional seconds are dropped and there is no hour part, so 125.7 gives "2m 5s" and 3725
     * gives "62m 5s".
     */
    fun formatDuration(): String = when {
        durationSec < 1.0  -> "<1s"
        else -> {
            val total = durationSec.toInt()
            val m = total / 60
            val s = total % 60
            buildString {
                if (m > 0) append("${m}m ")
                append("${s}s")
            }
        }
    }

    companion object {
        /**
         * The zone is what lets this formatter format an Instant, which has no clock fields
         * without one.
         */
        val timeFormatter = DateTimeFormatter
            .ofPattern("HH:mm:ss")
            .withZone(PacificTime.zone)
    }

    /** Parses the first 19 characters of [recordedAt]. */
    fun parseRecordedAt(): Instant? =
        TimestampParser.parseInstant(recordedAt.take(19))
}
