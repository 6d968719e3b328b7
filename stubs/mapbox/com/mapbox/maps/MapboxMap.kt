// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps

import android.os.Handler
import android.os.Looper
import com.mapbox.bindgen.Expected
import com.mapbox.common.Cancelable
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.LineString
import com.mapbox.geojson.MultiLineString
import com.mapbox.geojson.MultiPoint
import com.mapbox.geojson.MultiPolygon
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.generated.CircleLayer
import com.mapbox.maps.extension.style.layers.generated.FillLayer
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.min

/**
 * The map of a [MapView]: its camera, its style and the callbacks the code subscribed. Camera
 * changes take effect at once (there is no animation); the map reports idle on the main looper
 * after each camera change or style load, having first asked for the icon images its symbol
 * layers lack. Screen positions use Web Mercator at the camera's center and zoom and the view's
 * size (bearing and pitch are not drawn).
 */
class MapboxMap internal constructor(private val view: MapView, initialCamera: CameraOptions?) {
    private val density: Float get() = view.resources.displayMetrics.density
    private val handler = Handler(Looper.getMainLooper())
    private var idlePending = false
    private val askedImages = HashSet<Pair<Style, String>>()

    val cameraChangedCallbacks: MutableList<CameraChangedCallback> = CopyOnWriteArrayList()
    val mapIdleCallbacks: MutableList<MapIdleCallback> = CopyOnWriteArrayList()
    val styleImageMissingCallbacks: MutableList<StyleImageMissingCallback> = CopyOnWriteArrayList()

    var cameraState: CameraState = CameraState(Point.fromLngLat(0.0, 0.0), EdgeInsets(0.0, 0.0, 0.0, 0.0), 0.0, 0.0, 0.0)
        private set

    /** The loaded style, or null before the first [loadStyle]. */
    var style: Style? = null
        private set

    init {
        initialCamera?.let { cameraState = merged(it) }
    }

    /** Loads the style at [styleUri]: a new, empty style, loaded at once. */
    @JvmOverloads
    fun loadStyle(styleUri: String, onStyleLoaded: Style.OnStyleLoaded? = null) {
        val loaded = Style(styleUri)
        style = loaded
        onStyleLoaded?.onStyleLoaded(loaded)
        scheduleIdle()
    }

    fun setCamera(options: CameraOptions) {
        cameraState = merged(options)
        val changed = CameraChanged(cameraState)
        cameraChangedCallbacks.forEach { it.run(changed) }
        scheduleIdle()
    }

    fun subscribeCameraChanged(callback: CameraChangedCallback): Cancelable = subscribe(cameraChangedCallbacks, callback)

    fun subscribeMapIdle(callback: MapIdleCallback): Cancelable = subscribe(mapIdleCallbacks, callback)

    fun subscribeStyleImageMissing(callback: StyleImageMissingCallback): Cancelable =
        subscribe(styleImageMissingCallbacks, callback)

    fun pixelForCoordinate(coordinate: Point): ScreenCoordinate {
        val size = WebMercator.worldSize(cameraState.zoom, density)
        val c = cameraState.center
        return ScreenCoordinate(
            view.width / 2.0 + (WebMercator.x(coordinate.longitude()) - WebMercator.x(c.longitude())) * size,
            view.height / 2.0 + (WebMercator.y(coordinate.latitude()) - WebMercator.y(c.latitude())) * size,
        )
    }

    fun coordinateForPixel(pixel: ScreenCoordinate): Point {
        val size = WebMercator.worldSize(cameraState.zoom, density)
        val c = cameraState.center
        return Point.fromLngLat(
            WebMercator.longitude(WebMercator.x(c.longitude()) + (pixel.x - view.width / 2.0) / size),
            WebMercator.latitude(WebMercator.y(c.latitude()) + (pixel.y - view.height / 2.0) / size),
        )
    }

    /**
     * The camera that shows the bounding box of [coordinates] inside the view less [padding], at
     * the highest zoom that fits, no higher than [maxZoom]. Bearing and pitch come from [camera].
     * With no coordinates, or no room inside the padding, the result has no center.
     */
    fun cameraForCoordinates(
        coordinates: List<Point>,
        camera: CameraOptions,
        padding: EdgeInsets?,
        maxZoom: Double?,
        offset: ScreenCoordinate?,
    ): CameraOptions {
        val pad = padding ?: EdgeInsets(0.0, 0.0, 0.0, 0.0)
        val width = view.width - pad.left - pad.right
        val height = view.height - pad.top - pad.bottom
        if (coordinates.isEmpty() || width <= 0 || height <= 0) {
            return CameraOptions(bearing = camera.bearing, pitch = camera.pitch)
        }
        val xs = coordinates.map { WebMercator.x(it.longitude()) }
        val ys = coordinates.map { WebMercator.y(it.latitude()) }
        val spanX = xs.max() - xs.min()
        val spanY = ys.max() - ys.min()
        val top = maxZoom ?: WebMercator.MAX_ZOOM
        val tile = WebMercator.TILE_SIZE * density
        val zoomX = if (spanX > 0) log2(width / (spanX * tile)) else top
        val zoomY = if (spanY > 0) log2(height / (spanY * tile)) else top
        val zoom = min(min(zoomX, zoomY), top).coerceIn(WebMercator.MIN_ZOOM, WebMercator.MAX_ZOOM)
        // The box's middle goes to the middle of the padded area (moved by offset, if any).
        val size = WebMercator.worldSize(zoom, density)
        val shiftX = (pad.right - pad.left) / 2.0 - (offset?.x ?: 0.0)
        val shiftY = (pad.bottom - pad.top) / 2.0 - (offset?.y ?: 0.0)
        val centerX = (xs.min() + xs.max()) / 2.0 + shiftX / size
        val centerY = (ys.min() + ys.max()) / 2.0 + shiftY / size
        return CameraOptions(
            center = Point.fromLngLat(WebMercator.longitude(centerX), WebMercator.latitude(centerY)),
            zoom = zoom,
            bearing = camera.bearing,
            pitch = camera.pitch,
        )
    }

    /**
     * The features drawn within a small radius of the screen point, from the GeoJSON sources of
     * the asked-for layers (all layers if none are named), top layer first. A layer counts when it
     * is visible, the zoom is in its range and the feature passes its filter (and the query's).
     * Clustered sources answer with their clusters at the current zoom. Answers at once.
     */
    fun queryRenderedFeatures(
        geometry: RenderedQueryGeometry,
        options: RenderedQueryOptions,
        callback: QueryRenderedFeaturesCallback,
    ): Cancelable {
        val style = style
        if (style == null) {
            callback.run(Expected.error("style is not loaded"))
            return Cancelable {}
        }
        val zoom = cameraState.zoom
        val at = geometry.screenCoordinate
        val drawn = HashMap<String, List<Feature>>()
        val hits = ArrayList<QueriedRenderedFeature>()
        for (layer in style.layers.asReversed()) {
            if (options.layerIds != null && layer.layerId !in options.layerIds) continue
            if (!shown(layer, zoom)) continue
            val source = style.getSource(layer.sourceId) as? GeoJsonSource ?: continue
            val filters = listOfNotNull(layer.filter, options.filter)
            for (feature in drawn.getOrPut(source.sourceId) { drawnFeatures(source) }) {
                if (filters.any { it.evaluate(feature, zoom) != true }) continue
                val shape = feature.geometry() ?: continue
                if (!hit(layer, shape, at)) continue
                val known = hits.firstOrNull { it.queriedFeature.feature === feature }
                if (known != null) {
                    (known.layers as MutableList<String>).add(layer.layerId)
                } else {
                    hits.add(QueriedRenderedFeature(QueriedFeature(feature, source.sourceId), arrayListOf(layer.layerId)))
                }
            }
        }
        callback.run(Expected.value(hits))
        return Cancelable {}
    }

    /** The points of the cluster [cluster] of source [sourceId], as last drawn. */
    fun getGeoJsonClusterLeaves(sourceId: String, cluster: Feature, callback: QueryFeatureExtensionCallback): Cancelable {
        val source = style?.getSource(sourceId) as? GeoJsonSource
        val id = cluster.getNumberProperty("cluster_id")?.toInt()
        if (source == null || id == null) {
            callback.run(Expected.error("no cluster $id in source $sourceId"))
            return Cancelable {}
        }
        val leaves = clusters(source).leaves[id]
        callback.run(
            if (leaves != null) Expected.value(FeatureExtensionValue(null, leaves))
            else Expected.error("no cluster $id in source $sourceId")
        )
        return Cancelable {}
    }

    private fun merged(o: CameraOptions) = CameraState(
        center = o.center ?: cameraState.center,
        padding = o.padding ?: cameraState.padding,
        zoom = (o.zoom ?: cameraState.zoom).coerceIn(WebMercator.MIN_ZOOM, WebMercator.MAX_ZOOM),
        bearing = o.bearing ?: cameraState.bearing,
        pitch = o.pitch ?: cameraState.pitch,
    )

    private fun scheduleIdle() {
        if (idlePending) return
        idlePending = true
        handler.post {
            idlePending = false
            askForMissingImages()
            val idle = MapIdle()
            mapIdleCallbacks.forEach { it.run(idle) }
        }
    }

    /**
     * What a renderer does when it places icons: each icon-image of a shown symbol layer that the
     * style lacks is asked for once per style through the StyleImageMissing callbacks.
     */
    private fun askForMissingImages() {
        val style = style ?: return
        val zoom = cameraState.zoom
        for (layer in style.layers) {
            if (layer !is SymbolLayer || !shown(layer, zoom)) continue
            val image = layer.getProperty("icon-image") ?: continue
            val source = style.getSource(layer.sourceId) as? GeoJsonSource ?: continue
            for (feature in drawnFeatures(source)) {
                val filter = layer.filter
                if (filter != null && filter.evaluate(feature, zoom) != true) continue
                val id = (if (image is Expression) image.evaluate(feature, zoom) else image) as? String ?: continue
                if (id.isEmpty() || style.hasStyleImage(id) || !askedImages.add(style to id)) continue
                val missing = StyleImageMissing(id)
                styleImageMissingCallbacks.forEach { it.run(missing) }
            }
        }
    }

    private fun shown(layer: Layer, zoom: Double) =
        layer.visibility != Visibility.NONE && layer.minZoom?.let { zoom < it } != true && layer.maxZoom?.let { zoom >= it } != true

    private fun <T> subscribe(list: MutableList<T>, callback: T): Cancelable {
        list.add(callback)
        return Cancelable { list.remove(callback) }
    }

    private fun log2(v: Double) = ln(v) / ln(2.0)

    // --- what is drawn -------------------------------------------------------------------------

    private class Clusters(val features: List<Feature>, val leaves: Map<Int, List<Feature>>)

    private fun drawnFeatures(source: GeoJsonSource): List<Feature> =
        if (source.cluster && cameraState.zoom <= source.clusterMaxZoom) clusters(source).features else source.features()

    /**
     * Points closer on screen than the cluster radius join one cluster (first point first, each
     * point in one cluster), placed at their mean. A cluster carries cluster, cluster_id,
     * point_count, point_count_abbreviated and the source's cluster properties.
     */
    private fun clusters(source: GeoJsonSource): Clusters {
        val all = source.features()
        val radius = source.clusterRadius * density
        val screen = all.map { f -> (f.geometry() as? Point)?.let { pixelForCoordinate(it) } }
        val taken = BooleanArray(all.size)
        val out = ArrayList<Feature>()
        val leaves = HashMap<Int, List<Feature>>()
        for (i in all.indices) {
            if (taken[i]) continue
            taken[i] = true
            val p = screen[i]
            if (p == null) {
                out.add(all[i]); continue
            }
            val group = arrayListOf(i)
            for (j in i + 1 until all.size) {
                val q = screen[j] ?: continue
                if (!taken[j] && hypot(q.x - p.x, q.y - p.y) <= radius) {
                    taken[j] = true
                    group.add(j)
                }
            }
            if (group.size == 1) {
                out.add(all[i]); continue
            }
            val members = group.map { all[it] }
            val points = members.map { it.geometry() as Point }
            val mx = points.sumOf { WebMercator.x(it.longitude()) } / points.size
            val my = points.sumOf { WebMercator.y(it.latitude()) } / points.size
            val cluster = Feature.fromGeometry(Point.fromLngLat(WebMercator.longitude(mx), WebMercator.latitude(my)))
            val id = leaves.size
            cluster.addBooleanProperty("cluster", true)
            cluster.addNumberProperty("cluster_id", id)
            cluster.addNumberProperty("point_count", members.size)
            cluster.addStringProperty("point_count_abbreviated", abbreviated(members.size))
            for ((name, rule) in source.clusterProperties) {
                val values = members.mapNotNull { (rule.second.evaluate(it, cameraState.zoom) as? Number)?.toDouble() }
                reduce(rule.first, values)?.let { cluster.addNumberProperty(name, it) }
            }
            leaves[id] = members
            out.add(cluster)
        }
        return Clusters(out, leaves)
    }

    private fun reduce(operator: Expression, values: List<Double>): Double? {
        if (values.isEmpty()) return null
        return when (operator.literalValue as? String ?: operator.operator) {
            "max" -> values.max()
            "min" -> values.min()
            "+" -> values.sum()
            "*" -> values.fold(1.0) { a, b -> a * b }
            else -> throw UnsupportedOperationException("cluster reduce $operator")
        }
    }

    private fun abbreviated(count: Int): String = when {
        count < 1000 -> count.toString()
        count < 10000 -> "%.1fk".format(java.util.Locale.ROOT, count / 1000.0).replace(".0k", "k")
        else -> "${count / 1000}k"
    }

    /**
     * Whether [layer] draws [geometry] under [at]: circles and symbols at points (within the
     * circle's radius, at least [HIT_RADIUS_DP]), lines along lines and polygon outlines, fills
     * inside polygons.
     */
    private fun hit(layer: Layer, geometry: Geometry, at: ScreenCoordinate): Boolean {
        val circle = (layer.getProperty("circle-radius") as? Number)?.toFloat() ?: 0f
        val radius = maxOf(HIT_RADIUS_DP, circle) * density
        fun near(p: Point) = pixelForCoordinate(p).let { hypot(it.x - at.x, it.y - at.y) <= radius }
        fun nearLine(line: List<Point>) =
            line.map { pixelForCoordinate(it) }.zipWithNext().any { (a, b) -> segmentDistance(at, a, b) <= radius }
        fun inside(rings: List<List<Point>>): Boolean {
            val screenRings = rings.map { ring -> ring.map { pixelForCoordinate(it) } }
            return screenRings.isNotEmpty() && contains(screenRings[0], at) && screenRings.drop(1).none { contains(it, at) }
        }
        return when (layer) {
            is CircleLayer, is SymbolLayer -> when (geometry) {
                is Point -> near(geometry)
                is MultiPoint -> geometry.coordinates().any { near(it) }
                else -> false
            }
            is LineLayer -> when (geometry) {
                is LineString -> nearLine(geometry.coordinates())
                is MultiLineString -> geometry.coordinates().any { nearLine(it) }
                is Polygon -> geometry.coordinates().any { nearLine(it) }
                is MultiPolygon -> geometry.coordinates().flatten().any { nearLine(it) }
                else -> false
            }
            is FillLayer -> when (geometry) {
                is Polygon -> inside(geometry.coordinates())
                is MultiPolygon -> geometry.coordinates().any { inside(it) }
                else -> false
            }
            else -> false
        }
    }

    private fun segmentDistance(p: ScreenCoordinate, a: ScreenCoordinate, b: ScreenCoordinate): Double {
        val dx = b.x - a.x
        val dy = b.y - a.y
        val len = dx * dx + dy * dy
        val t = if (len == 0.0) 0.0 else (((p.x - a.x) * dx + (p.y - a.y) * dy) / len).coerceIn(0.0, 1.0)
        return hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy))
    }

    /** Even-odd ray test. */
    private fun contains(ring: List<ScreenCoordinate>, p: ScreenCoordinate): Boolean {
        var inside = false
        var j = ring.size - 1
        for (i in ring.indices) {
            val a = ring[i]
            val b = ring[j]
            if ((a.y > p.y) != (b.y > p.y) && p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x) inside = !inside
            j = i
        }
        return inside
    }

    private companion object {
        /** How far from a feature a tap still hits it. */
        const val HIT_RADIUS_DP = 12f
    }
}
