// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps.extension.style.sources.generated

import com.google.gson.JsonParser
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.GeoJson
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.GeometryCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.MultiLineString
import com.mapbox.geojson.MultiPoint
import com.mapbox.geojson.MultiPolygon
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.properties.PropertyValue
import com.mapbox.maps.extension.style.sources.Source

/**
 * A GeoJSON source. It keeps the data it was last given (a GeoJSON object, or GeoJSON text) and
 * its cluster options; [features] is that data as a list of features.
 */
class GeoJsonSource(builder: Builder) : Source(builder.sourceId) {
    /** The data as an object (FeatureCollection, Feature or Geometry), or null if given as text. */
    var geoJson: GeoJson? = builder.geoJson
        private set

    /** The data as GeoJSON text, or null if given as an object. */
    var dataJson: String? = builder.dataJson
        private set

    val properties: Map<String, PropertyValue> = LinkedHashMap(builder.properties)
    val cluster: Boolean = builder.cluster
    val clusterRadius: Long = builder.clusterRadius
    val clusterMaxZoom: Long = builder.clusterMaxZoom

    /** Cluster property name to (reduce operator, value per point). */
    val clusterProperties: Map<String, Pair<Expression, Expression>> = LinkedHashMap(builder.clusterProperties)

    fun featureCollection(featureCollection: FeatureCollection) = apply {
        geoJson = featureCollection
        dataJson = null
    }

    /** Every feature of the data; a bare geometry counts as one feature. */
    fun features(): List<Feature> = toFeatures(geoJson ?: dataJson?.let { parse(it) })

    class Builder(val sourceId: String) {
        val properties: MutableMap<String, PropertyValue> = LinkedHashMap()
        var geoJson: GeoJson? = null
        var dataJson: String? = null
        var dataId: String = ""
        var cluster = false
            private set
        var clusterRadius = 50L
            private set
        var clusterMaxZoom = 14L
            private set
        val clusterProperties: MutableMap<String, Pair<Expression, Expression>> = LinkedHashMap()

        fun featureCollection(featureCollection: FeatureCollection) = apply {
            geoJson = featureCollection
            dataJson = null
        }

        fun data(json: String) = apply {
            dataJson = json
            geoJson = null
        }

        fun cluster(cluster: Boolean) = apply { this.cluster = cluster }
        fun clusterRadius(radius: Long) = apply { clusterRadius = radius }
        fun clusterMaxZoom(zoom: Long) = apply { clusterMaxZoom = zoom }

        /** Each cluster gets property [name]: [map] of every point, reduced with [operator]. */
        fun clusterProperty(name: String, operator: Expression, map: Expression) = apply {
            clusterProperties[name] = operator to map
        }

        fun build() = GeoJsonSource(this)

        /** Holder for the minified static helpers joined in package y5. */
        companion object
    }

    private companion object {
        fun parse(json: String): GeoJson? {
            val type = runCatching { JsonParser.parseString(json).asJsonObject.get("type")?.asString }.getOrNull()
            return when (type) {
                null -> null
                "FeatureCollection" -> FeatureCollection.fromJson(json)
                "Feature" -> Feature.fromJson(json)
                "Point" -> Point.fromJson(json)
                "MultiPoint" -> MultiPoint.fromJson(json)
                "LineString" -> LineString.fromJson(json)
                "MultiLineString" -> MultiLineString.fromJson(json)
                "Polygon" -> Polygon.fromJson(json)
                "MultiPolygon" -> MultiPolygon.fromJson(json)
                "GeometryCollection" -> GeometryCollection.fromJson(json)
                else -> null
            }
        }

        fun toFeatures(data: GeoJson?): List<Feature> = when (data) {
            is FeatureCollection -> data.features().orEmpty()
            is Feature -> listOf(data)
            is Geometry -> listOf(Feature.fromGeometry(data))
            else -> emptyList()
        }
    }
}
