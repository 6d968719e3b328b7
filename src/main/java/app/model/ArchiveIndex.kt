package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One day's recorded-radio archive: recordings per channel per Pacific hour (24 counts per channel
 * key) and the day's recordings.
 */
@Serializable
data class ArchiveIndex(
    val hourly: Map<String, List<Int>>? = null,
    val recordings: List<Recording> = emptyList(),
    @SerialName("channel_info") val channelInfo: Map<String, String>? = null,
)
