package app.boundary

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

/**
 * The forest boundary from a GeoJSON text ([json]): a Polygon or MultiPolygon, bare or in a
 * Feature or FeatureCollection. [bounds] is its box as min lon, min lat, max lon, max lat.
 */
class BoundaryData(val json: String) {
    /** Each polygon as its rings, each ring as lon/lat pairs. */
    private val polygons: List<List<List<DoubleArray>>> = polygonsOf(Json.parseToJsonElement(json))

    val bounds: DoubleArray = polygons.flatten().flatten().let { points ->
        doubleArrayOf(
            points.minOf { it[0] }, points.minOf { it[1] },
            points.maxOf { it[0] }, points.maxOf { it[1] },
        )
    }

    /** Inside the outer ring of some polygon and outside its holes (even-odd rule). */
    fun contains(lat: Double, lon: Double): Boolean = polygons.any { rings ->
        inRing(rings[0], lat, lon) && rings.drop(1).none { inRing(it, lat, lon) }
    }

    companion object {
        @JvmStatic
        fun contains(boundary: BoundaryData, lat: Double, lon: Double): Boolean = boundary.contains(lat, lon)

        private fun inRing(ring: List<DoubleArray>, lat: Double, lon: Double): Boolean {
            var inside = false
            var j = ring.size - 1
            for (i in ring.indices) {
                val a = ring[i]
                val b = ring[j]
                if ((a[1] > lat) != (b[1] > lat) && lon < (b[0] - a[0]) * (lat - a[1]) / (b[1] - a[1]) + a[0]) {
                    inside = !inside
                }
                j = i
            }
            return inside
        }

        private fun polygonsOf(element: JsonElement): List<List<List<DoubleArray>>> {
            val obj = element as? JsonObject ?: return emptyList()
            fun ring(r: JsonElement) = r.jsonArray.map { p -> p.jsonArray.let { doubleArrayOf(it[0].jsonPrimitive.double, it[1].jsonPrimitive.double) } }
            fun polygon(p: JsonElement) = p.jsonArray.map(::ring)
            return when (obj["type"]?.jsonPrimitive?.content) {
                "FeatureCollection" -> (obj["features"] as? JsonArray).orEmpty().flatMap(::polygonsOf)
                "Feature" -> obj["geometry"]?.let(::polygonsOf).orEmpty()
                "Polygon" -> listOf(polygon(obj.getValue("coordinates")))
                "MultiPolygon" -> obj.getValue("coordinates").jsonArray.map(::polygon)
                else -> emptyList()
            }
        }
    }
}
