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
     * decode. Photo uses the plugin serializer; thumbnailLarge is read from the "thumbnail_large"
     * key.
     */
    @Serializable
    @SerialName("com.ralmevan.angelesintel.data.model.PlanespottersResponse.Photo")
    data class Photo(
        val thumbnail: Thumb? = null,
        @SerialName("thumbnail_large") val thumbnailLarge: Thumb? = null,
        val link: String? = null,
        val photographer: String? = null
    )

    /**
     * Thumb uses ThumbSerializer, whose descriptor must keep src as its only element.
     */
    @Serializable(with = ThumbSerializer::class)
    data class Thumb(
        val src: String? = null,
    )
}
