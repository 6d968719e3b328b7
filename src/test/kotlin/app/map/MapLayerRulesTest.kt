/*
 * Builds Mapbox layers using the app's configurer lambdas, then evaluates their filter and
 * property expressions against hand-made point features. The lambdas are MapLambdas by kind
 * number, MinZoomLayerConfigurer and SettingsChangeHandler. This checks which features each layer
 * shows and what colour, width or text it gives them, without a running map.
 */
package app.map

import android.app.Application
import app.alert.MapLambdas
import app.settings.SettingsChangeHandler
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.generated.circleLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The style pieces the map's layers are built from, read back from the Mapbox stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapLayerRulesTest {
    /**
     * Every feature sits at one point. Number values become number properties and anything else
     * becomes a string property.
     */
    private fun point(vararg props: Pair<String, Any>) = Feature.fromGeometry(
        Point.fromLngLat(-118.0, 34.3),
        JsonObject().apply { props.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) } },
    )

    /**
     * Evaluates at zoom 10. A property set as a literal rather than an expression fails the cast.
     */
    private fun Layer.eval(name: String, feature: Feature) = (getProperty(name) as Expression).evaluate(feature, 10.0)

    @Test
    fun unitClustersCountTheirUnitsAndRingTheMovingOnes() {
        // Kind 24 configures the unit cluster circles; kind 23 configures the halo and kind 25 the
        // count text.
        val cluster = circleLayer("u-cluster", "u") { MapLambdas(24)(this) }
        val moving = point("point_count" to 3, "mv" to 1)
        val still = point("point_count" to 3, "mv" to 0)
        // Single units are not clusters.
        assertEquals(listOf(true, true, false), listOf(moving, still, point("mv" to 1)).map { cluster.filter!!.evaluate(it, 10.0) })
        // A cluster holding a moving unit gets a blue ring; a still one gets a translucent black
        // ring.
        assertEquals("#007aff", cluster.eval("circle-stroke-color", moving))
        assertEquals("rgba(0,0,0,0.35)", cluster.eval("circle-stroke-color", still))
        // The moving cluster's ring is 3 wide and the still one's is 1.
        assertEquals(listOf(3.0, 1.0), listOf(moving, still).map { (cluster.eval("circle-stroke-width", it) as Number).toDouble() })

        val halo = circleLayer("u-halo", "u") { MapLambdas(23)(this) }
        // The halo shows only features with hl set to 1.
        assertEquals(listOf(true, false), listOf(point("hl" to 1), point("hl" to 0)).map { halo.filter!!.evaluate(it, 10.0) })
        val count = symbolLayer("u-count", "u") { MapLambdas(25)(this) }
        // The count text comes from the cluster's abbreviated point count.
        assertEquals("12", count.eval("text-field", point("point_count" to 12, "point_count_abbreviated" to "12")))
    }

    @Test
    fun mileMarkerTiersAndTheRangeLabelPickTheirFeatures() {
        val tier = symbolLayer("mm-miles", "mile-markers") { MinZoomLayerConfigurer(12.0, "MILES")(this) }
        // Tier layers appear only from their minimum zoom, so the filter is evaluated at 12.
        assertEquals(12.0, tier.minZoom!!, 0.0)
        // The tier layer keeps only features of its own tier.
        assertEquals(listOf(true, false), listOf(point("tier" to "MILES"), point("tier" to "TENS")).map { tier.filter!!.evaluate(it, 12.0) })

        // The range ring's label sits on its point, not on the ring's polygon.
        val label = symbolLayer("ac-area-label", "ac-area") { SettingsChangeHandler("#000000", 6)(this) }
        // A closed three-point ring; only its polygon geometry matters to the filter.
        val ring = Feature.fromGeometry(Polygon.fromLngLats(listOf(listOf(Point.fromLngLat(0.0, 0.0), Point.fromLngLat(1.0, 0.0), Point.fromLngLat(0.0, 0.0)))))
        // Point features pass the label's filter and the polygon does not.
        assertEquals(listOf(true, false), listOf(point(), ring).map { label.filter!!.evaluate(it, 10.0) })
        assertEquals("Aircraft Tracking Boundary", label.getProperty("text-field"))
        // The halo colour is the first argument given to SettingsChangeHandler.
        assertEquals("#000000", label.getProperty("text-halo-color"))
    }
}
