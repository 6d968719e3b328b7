/*
 * Camera holds an id, an optional name and coordinates, along with geometry helpers and timelapse
 * frame parsing. Distance uses the haversine formula on a sphere of radius 6,371 km. The compass
 * helper computes an initial bearing and buckets it into one of 16 CompassDirection values.
 * parseFrames turns manifest entries, either plain file-name strings or objects with path and ts,
 * into TimelapseFrame image URLs and drops entries it cannot use.
 */
package app.model

import java.util.ArrayList
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

@Serializable(with = CameraSerializer::class)
data class Camera(
    val id: String,
    val name: String = "",
    val lat: Double,
    val lon: Double,
    @SerialName("last_frame_ts") val lastFrameTs: Long? = null,
) {

    /**
     * Falls back to the id when name is empty, which is the case when name is absent from JSON.
     */
    val displayName: String get() = name.ifEmpty { id }

    /** Latest frame image URL. */
    val frameUrl: String
        get() = "https://cameras.alertcalifornia.org/public-camera-data/$id/latest-frame.jpg"

    /** Great-circle distance in meters to a point (haversine). */
    fun distanceMetersTo(otherLat: Double, otherLon: Double): Double {
        val earthRadius = 6_371_000.0
        val deltaLat = Math.toRadians(lat - otherLat)
        val deltaLon = Math.toRadians(lon - otherLon)
        // This is the formula's a term: sin squared of half the latitude gap, plus sin squared of
        // half the longitude gap weighted by both latitude cosines.
        val haversine = sin(deltaLat / 2).let { it * it } + cos(Math.toRadians(otherLat)) * cos(Math.toRadians(lat)) * sin(deltaLon / 2).let { it * it }
        return earthRadius * 2 * atan2(sqrt(haversine), sqrt(1 - haversine))
    }

    /** Compass bearing from [observerLat],[observerLon] to this camera, rounded to nearest of 16 points. */
    fun compassDirectionFrom(observerLat: Double, observerLon: Double): CompassDirection {
        val lat1 = Math.toRadians(observerLat)
        val lat2 = Math.toRadians(lat)
        val lon1 = Math.toRadians(observerLon)
        val lon2 = Math.toRadians(lon)
        val deltaLon = lon2 - lon1
        val y = sin(deltaLon) * cos(lat2)
        val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(deltaLon)
        // atan2 returns -180..180 degrees, and adding 360 then taking the remainder maps that into
        // 0..360; for example, -90 becomes 270.
        val bearing = (Math.toDegrees(atan2(y, x)) + 360) % 360
        // Each of the 16 points spans 22.5 degrees, and the half-slice offset centres each sector
        // on its point; a bearing of 350 gives 361.25 / 22.5 ≈ 16.06.
        val slice = (bearing + 11.25) / 22.5
        // Wraps the slice into 0..16 and floors it, so 16.06 becomes index 0, which picks from
        // CompassDirection.values() in declaration order.
        val index = floor(((slice % 16) + 16) % 16).toInt() % 16
        return CompassDirection.values()[index]
    }

    fun parseFrames(
        timelapseDuration: TimelapseDuration,
        manifest: TimelapseManifest,
    ): ArrayList<TimelapseFrame> {
        // mapNotNull drops every entry that maps to null, including arrays and any other element
        // kinds.
        return manifest.frames.mapNotNull { element ->
            when (element) {
                is JsonPrimitive -> {
                    // Blank or non-string primitives are dropped; the timestamp is the file name
                    // before its last dot, or null if that part is not a whole number (12345.jpg
                    // gives 12345).
                    if (element.isString && element.content.isNotBlank()) {
                        element.content.let { path ->
                            TimelapseFrame(
                                imageUrl = "https://cameras.alertcalifornia.org/public-camera-data/$id/${timelapseDuration.folder}/$path",
                                timestamp = path.substringBeforeLast('.').toLongOrNull(),
                            )
                        }
                    } else {
                        null
                    }
                }
                is JsonObject -> {
                    // Trims the path and removes one leading slash so it joins the base URL with a
                    // single slash; a missing or non-string path gives null.
                    val path = (element["path"] as? JsonPrimitive)?.takeIf { it.isString }?.content?.trim()?.removePrefix("/")
                    // ts may be a JSON number or a numeric string; toLong truncates fractions, so
                    // 12.9 becomes 12.
                    val ts   = element["ts"]?.let { (it as? JsonPrimitive)?.content?.toDoubleOrNull()?.toLong() }
                    if (path?.let { it.isNotEmpty() } == true) {
                        TimelapseFrame(
                            imageUrl = "https://cameras.alertcalifornia.org/$path",
                            timestamp = ts,
                        )
                    } else {
                        null
                    }
                }
                else -> null
            }
        }.toCollection(ArrayList<TimelapseFrame>())
    }

    companion object
}
