// Joins the minified Mapbox names of package y5 (GeoJSON source) to the Mapbox stand-in in stubs/mapbox.
package y5

import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.GeoJson
import com.mapbox.maps.MapboxStyleManager
import com.mapbox.maps.extension.style.layers.properties.PropertyValue
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource

typealias a_2 = GeoJsonSource.Builder
typealias c_2 = GeoJsonSource

/** GeoJsonSource.Builder's style properties by name */
val GeoJsonSource.Builder.b: MutableMap<String, PropertyValue> get() = properties

/** GeoJsonSource.Builder's data as a GeoJSON object */
var GeoJsonSource.Builder.d: GeoJson?
    get() = geoJson
    set(value) { geoJson = value }

/** GeoJsonSource.Builder's data as GeoJSON text */
var GeoJsonSource.Builder.e: String?
    get() = dataJson
    set(value) { dataJson = value }

/** GeoJsonSource.Builder's data id */
var GeoJsonSource.Builder.f: String
    get() = dataId
    set(value) { dataId = value }

/** builder.featureCollection(featureCollection), called statically */
fun GeoJsonSource.Builder.Companion.b(builder: GeoJsonSource.Builder, featureCollection: FeatureCollection) =
    builder.featureCollection(featureCollection)

/** style.addSource(source) */
fun GeoJsonSource.b(style: MapboxStyleManager) = style.addSource(this)
