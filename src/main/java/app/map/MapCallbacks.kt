/*
 * Receives map events for one AircraftMapController and hands them on to it: cluster query
 * results, camera changes, map idle and style image requests. Both camera changes and idle events
 * refresh the host's camera-moved state, and idle also applies the initial camera once the host is
 * ready for it. Missing style images whose ids have the expected form are drawn as shields at
 * runtime and added to the host's style.
 */
package app.map

import android.graphics.Bitmap
import android.graphics.Canvas
import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraChanged
import com.mapbox.maps.CameraChangedCallback
import com.mapbox.maps.FeatureExtensionValue
import com.mapbox.maps.MapIdle
import com.mapbox.maps.MapIdleCallback
import com.mapbox.maps.QueryFeatureExtensionCallback
import com.mapbox.maps.StyleImageMissing
import com.mapbox.maps.StyleImageMissingCallback
import kotlin.math.roundToInt

class MapCallbacks(val host: AircraftMapController) :
    QueryFeatureExtensionCallback,
    StyleImageMissingCallback,
    CameraChangedCallback,
    MapIdleCallback {

    override fun run(result: Expected<String, FeatureExtensionValue>) {
        // An error result has no value, so it is treated as an empty collection and the method
        // returns below without calling the host.
        val featureCollection = result.value?.featureCollection ?: emptyList()
        val features = ArrayList<Point>()
        for (feature in featureCollection) {
            // Features whose geometry is not a Point are skipped.
            val point = feature.geometry() as? Point
            if (point != null) {
                features.add(point)
            }
        }
        if (features.isEmpty()) return
        // The click handler is posted to the map view rather than called directly, so it runs
        // later on the view's thread.
        host.mapView.post { host.handleClusterClick(features) }
    }

    override fun run(changed: CameraChanged) {
        host.updateCameraMoved()
    }

    override fun run(idle: MapIdle) {
        val host = this.host
        // The initial camera is applied only while nothing is selected, no panel is pending and
        // the user is not interacting. Clearing needsInitialCamera after success stops later idle
        // events from moving the camera again, and a null options result leaves the camera pending
        // for the next idle.
        if (host.needsInitialCamera && !host.isInteracting && host.pendingPanel == null &&
            host.selectedFeature() == null && host.selectedCluster() == null
        ) {
            val options = host.initialCameraOptions()
            if (options != null) {
                host.mapView.getMapboxMap().setCamera(options)
                host.initialCameraApplied = true
                host.needsInitialCamera = false
            }
        }
        host.updateCameraMoved()
    }

    // Images named "pm|<route>|<whole>|<tenths>" are drawn when the style asks for them.
    override fun run(missing: StyleImageMissing) {
        val id = missing.imageId
        if (!id.startsWith("pm|")) return
        val segs = id.split("|")
        if (segs.size != 4) return
        val digits = segs[2].toIntOrNull() ?: return
        val route = segs[1]
        // A missing or non-numeric tenths part counts as 0, while a non-numeric whole part aborts
        // the method.
        val minor = segs[3].toIntOrNull() ?: 0
        val pmNum = minor / 10.0 + digits
        val map = host.style ?: return

        val dp = host.density
        // The size scales with density, so at a density of 2.0 the bitmap is 36 by 108 pixels.
        val bitmap = Bitmap.createBitmap(
            (18 * dp).roundToInt(),
            (54 * dp).roundToInt(),
            Bitmap.Config.ARGB_8888
        )
        // For "pm|5|12|3", pmNum is 12.3, so the shield gets 12 and "3". For "pm|5|12|0", pmNum
        // equals its rint, so the fraction text is empty.
        drawHighwayShield(
            Canvas(bitmap), dp, route, pmNum.toInt(),
            if (pmNum == Math.rint(pmNum)) "" else ((pmNum - pmNum.toInt()) * 10).roundToInt().toString()
        )
        map.addImage(id, bitmap)
    }
}

typealias MapEventHandler = MapCallbacks
