/*
 * Holds two decoded stream lists, each empty when its JSON key is missing, and merges them in
 * order.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralmevan.angelesintel.data.model.AppStreams")
data class AppStreams(
    @SerialName("static_streams") val staticStreams: List<AudioStream> = emptyList(),
    @SerialName("optional_streams") val optionalStreams: List<AudioStream> = emptyList()
) {
    // Static streams, flagged as static, followed by the optional ones.
    fun getAllStreams(): List<AudioStream> {
        // isStatic is transient, so decoding leaves it false; this copy is what sets it.
        return staticStreams.map { it.copy(isStatic = true) } + optionalStreams
    }
}
