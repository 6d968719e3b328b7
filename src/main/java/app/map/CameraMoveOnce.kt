/*
 * Turns the next map tap into a one-time camera move. The first tap clears any current selection
 * or highlight, removes this listener from the gesture tap listeners, flies the camera to the
 * tapped point and passes the point to the callback. The done flag and listener reference are
 * shared with the caller, which must fill listenerRef before a tap arrives.
 */
package app.map

import com.mapbox.maps.plugin.gestures.OnMapClickListener as MapTapListener
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import kotlin.jvm.internal.Ref

class CameraMoveOnce(private val done: Ref.BooleanRef, private val mapHost: AircraftMapController, private val listenerRef: Ref.ObjectRef<Any>, private val callback: (Point) -> Unit) : MapTapListener {
    // Handles only the first tap: detaches the listener and centers the camera on the point.
    override fun onMapTap(point: Point) {
        // Once the shared flag is set, every later tap returns here, so the callback runs at most
        // once per flag.
        if (done.element) return
        done.element = true
        val gestures = android.support.v4.media.session.b_2.y(mapHost.mapView)
        // If listenerRef is still empty, the tap throws instead of leaving the listener attached.
        val listener = listenerRef.element as MapTapListener?
            ?: throw UninitializedPropertyAccessException("lateinit property listener has not been initialized")
        gestures.tapListeners.remove(listener)
        if (mapHost.getSelectedCode() != null || mapHost.getHighlightCode() != null) mapHost.clearSelection(false)
        mapHost.flyTo(CameraOptions.Builder().center(point).build(), 500L)
        callback.invoke(point)
    }
}
