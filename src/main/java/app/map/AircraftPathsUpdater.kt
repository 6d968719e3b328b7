package app.map

import app.model.Aircraft
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSourceAs
import androidx.compose.runtime.MutableState

/** Recompute aircraft movement paths, combining altitude (color) and freshness (opacity). */
class AircraftPathsUpdater(
    private val mapState: AircraftMapController,
    private val tracker: AircraftViewModel,
    private val flightCodesState: MutableState<List<Aircraft>>,
) {

    fun update() {
        val codes = flightCodesState.value.map { it.hex }
        val palette = app.map.GeoUtils.palette
        val now = System.currentTimeMillis()
        val features = mutableListOf<Feature>()
        for (code in codes) {
            val pts = tracker.track(code)
            // A line needs at least two points, so shorter tracks draw nothing.
            if (pts.size < 2) continue
            val alts = pts.mapNotNull { it.altitude }
            val minAlt = alts.minOrNull() ?: 0.0
            val rawMax = alts.maxOrNull() ?: 0.0
            // Enforce a minimum altitude span of 500 for the color ramp,
            // expanded symmetrically around the midpoint.
            var scaleMin = minAlt
            var scaleMax = rawMax
            // Example: altitudes 10000 to 10200 give midpoint 10100 and a scale of 9850 to 10350.
            // This also keeps the divisor below from being zero.
            val minWindowFt = 1000.0 / 2.0
            if (scaleMax - scaleMin < minWindowFt) {
                val mid = (scaleMin + scaleMax) / 2.0
                scaleMin = mid - (minWindowFt / 2.0)
                scaleMax = mid + (minWindowFt / 2.0)
            }
            // Recency spans from track start to now; fade older segments by reducing opacity.
            val start = pts[0].time
            // The window is at least five minutes, so each of the six steps spans at least 50000
            // ms.
            val total = (now - start).coerceAtLeast(5 * 60 * 1000)
            val steps = 6 // number of opacity steps; split the track into up to this many chunks
            val segDur = total / steps.toDouble()

            // Build contiguous runs where a run shares the same opacity step and altitude band.
            val runs = mutableListOf<Run>()
            var current: Run? = null
            for (i in 1 until pts.size) {
                val a = pts[i - 1]
                val b = pts[i]
                // A gap longer than three minutes breaks the line, and the next segment starts a
                // new run.
                if (b.time - a.time > 3 * 60 * 1000) { current = null; continue }
                // Use the segment's average altitude so lines transition near segment boundaries
                val segAlt = when {
                    a.altitude != null && b.altitude != null -> (a.altitude + b.altitude) / 2
                    a.altitude != null -> a.altitude
                    b.altitude != null -> b.altitude
                    else -> null
                }
                // Six bands, 0 to 5. An altitude at scaleMax computes to 6 and is clamped to 5, so
                // the palette needs at least six entries.
                val colorIdx = segAlt?.let { ((((it - scaleMin) / (scaleMax - scaleMin)) * 6).toInt()).coerceIn(0, 5) }
                val ageMs = now - b.time
                // The age is taken at the segment's end. Example: with 50000 ms steps, a 120 s old
                // point gets step 2. Anything older than the window stays at step 5.
                val op = (ageMs / segDur).toInt().coerceIn(0, steps - 1)
                if (current != null && current.band == colorIdx && current.step == op) {
                    current.coords.add(Point.fromLngLat(b.longitude, b.latitude))
                } else {
                    // The run starts with the previous point so adjacent runs join without a gap.
                    current = Run(colorIdx, op, mutableListOf(Point.fromLngLat(a.longitude, a.latitude), Point.fromLngLat(b.longitude, b.latitude)))
                    runs.add(current)
                }
            }
            for (r in runs) {
                val lf = Feature.fromGeometry(LineString.fromLngLats(r.coords))
                // Segments with no altitude at either end get the fixed grey.
                val c = r.band?.let { palette[it] } ?: "#878f97"
                lf.addStringProperty("color", c)
                // Opacity decays linearly: newest about 0.35 -> oldest about 0.05
                val avg = (1 - (r.step / (steps - 1).toDouble()) * 0.85) * 0.35
                lf.addNumberProperty("op", avg)
                features.add(lf)
            }
        }
        // Keep the latest collection on the controller and push it to the paths source
        val fc = FeatureCollection.fromFeatures(features)
        // Stored even when no style is loaded yet.
        mapState.pathsFc = fc
        mapState.style?.getSourceAs<GeoJsonSource>("ac-paths")?.featureCollection(fc)
    }
}
