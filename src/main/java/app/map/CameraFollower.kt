/*
 * Centres the map on the highlighted unit's position in a snapshot. The last point used is stored
 * on the controller, so later calls with an unchanged position do nothing.
 */
package app.map

import app.model.ResultSet
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions

class CameraFollower(
    private val owner: AircraftMapController,
    private val snapshot: ResultSet?,
) {

    fun follow() {
        val selectedId = owner.getHighlightCode() ?: return
        val unit = snapshot?.findByCode(selectedId) ?: return
        // The highlight is checked again after the lookup and the method stops if it has been
        // cleared meanwhile.
        if (owner.getHighlightCode() == null) return

        val point = Point.fromLngLat(unit.longitude, unit.latitude)

        if (point == owner.selectedPoint) return

        owner.selectedPoint = point
        // The point is recorded even while the camera is suppressed, so this position will not
        // trigger a later fly-to.
        if (!owner.suppressCamera) {
            owner.flyTo(CameraOptions.Builder().center(point).build(), 450)
        }
    }
}
