/*
 * Holds geographic and display helpers for the map: a six-colour palette, forward great-circle
 * projection, haversine distance with a miles formatter, and age-to-text labels.
 */
package app.map

import app.util2.AppUtils
import com.mapbox.geojson.Point
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

internal object GeoUtils {
    /**
     * CSS hex colours; entry i is the same colour as paletteArgb[i].
     */
    val palette = listOf(
        "#E8590C",
        "#C9A400",
        "#2F9E44",
        "#1098AD",
        "#3B5BDB",
        "#AE3EC9",
    )

    /**
     * The same colours as ARGB longs with the alpha byte set to FF.
     */
    val paletteArgb = listOf(
        0xFFE8590CL,
        0xFFC9A400L,
        0xFF2F9E44L,
        0xFF1098ADL,
        0xFF3B5BDBL,
        0xFFAE3EC9L,
    )

    /**
     * Spherical forward projection: starting at lat/lon in degrees, moves distanceNm along the
     * given bearing in degrees and returns the end point in degrees.
     */
    fun destinationPoint(
        lat: Double,
        lon: Double,
        distanceNm: Double,
        bearing: Double,
    ): Point {
        // Earth radius in nautical miles.
        val angularDistance = distanceNm / 3440.065
        val lat1 = Math.toRadians(lat)
        val lon1 = Math.toRadians(lon)
        val bearingRad = Math.toRadians(bearing)
        val lat2 =
            asin(
                sin(lat1) * cos(angularDistance)
                        + cos(lat1) * sin(angularDistance) * cos(bearingRad),
            )
        // The longitude is the start plus an atan2 offset and is not wrapped afterwards.
        val lon2 =
            lon1 + atan2(
                sin(bearingRad) * sin(angularDistance) * cos(lat1),
                cos(angularDistance) - sin(lat1) * sin(lat2),
            )
        return Point.fromLngLat(Math.toDegrees(lon2), Math.toDegrees(lat2))
    }

    /**
     * Integer division picks the bucket: 59 s gives "just now", 7199 s gives "1 hr ago" and 172800
     * s gives "2 d ago". Negative ages also give "just now".
     */
    fun timeAgo(ageSeconds: Long): String = when {
        ageSeconds < 60 -> "just now"
        ageSeconds < 3600 -> {
            val minutes = ageSeconds / 60
            if (minutes == 1L) "1 min ago" else "${minutes} min ago"
        }

        ageSeconds < 86400 -> {
            val hours = ageSeconds / 3600
            if (hours == 1L) "1 hr ago" else "${hours} hr ago"
        }

        else -> {
            val days = ageSeconds / 86400
            if (days == 1L) "1 d ago" else "${days} d ago"
        }
    }

    /** Great-circle distance in meters (haversine, mean earth radius). */
    fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val h = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
        // Two times the mean radius times the central angle; one degree of latitude gives about
        // 111195 m.
        return 6_371_000.0 * 2 * atan2(sqrt(h), sqrt(1 - h))
    }

    /** The distance in miles with one decimal, e.g. "2.4 mi". */
    fun formatDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): String =
        "%.1f mi".format(distance(lat1, lon1, lat2, lon2) / 1609.344)

    /**
     * Delegates directly to AppUtils.formatAge.
     */
    fun formatAge(ageSeconds: Long): String = AppUtils.formatAge(ageSeconds)
}

/**
 * Top-level wrapper so callers can use timeAgo without the GeoUtils qualifier.
 */
fun timeAgo(ageSeconds: Long): String = GeoUtils.timeAgo(ageSeconds)
