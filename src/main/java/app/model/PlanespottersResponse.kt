package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralmevan.angelesintel.data.model.PlanespottersResponse")
data class PlanespottersResponse(
    val photos: List<Photo>? = null
) {
    /**
     * Every field is nullable with a null default, so photos missing a thumbnail or link still
     * decode.
     */
    @Serializable
    @SerialName("com.ralmevan.angelesintel.data.model.PlanespottersResponse.Photo")
    data class Photo(
        val thumbnail: Thumb? = null,
        @SerialName("thumbnail_large") val thumbnailLarge: Thumb? = null,
        val link: String? = null,
        val photographer: String? = null
    )
}
