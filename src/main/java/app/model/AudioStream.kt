/*
 * Describes one audio stream decoded from snake_case JSON keys, where only displayName and url are
 * required and the static flag is set in code, never read from JSON.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.ralmevan.angelesintel.data.model.AudioStream")
data class AudioStream(
    @SerialName("display_name") val displayName: String,
    @SerialName("short_name") val shortName: String? = null,
    val url: String,
    @SerialName("radio_frequency") val radioFrequency: String? = null,
    @SerialName("channel_match") val channelMatch: String? = null,
    @SerialName("requires_auth") val requiresAuth: Boolean? = null,
    @Transient val isStatic: Boolean = false
) {
    /**
     * A null, empty or whitespace-only short name falls back to displayName.
     */
    fun getShortNameOrDisplayName(): String = shortName?.takeIf { it.isNotBlank() } ?: displayName

    /** Shown by default: the static streams are, the optional ones are not. */
    val enabled: Boolean get() = isStatic
}
