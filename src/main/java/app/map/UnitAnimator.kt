/*
 * Animates unit markers. It first hands the flow's latest aircraft to the controller. It then
 * loops about every 33 ms, moving each tracked entry from start to end over one second after its
 * timestamp. Sources are refreshed on each pass, and the loop returns once every entry has
 * arrived.
 */
package app.map

import P.X_2
import app.model.Aircraft
import com.mapbox.geojson.Point
import kotlinx.coroutines.delay
import kotlin.math.pow

internal class UnitAnimator(
    private val owner: AircraftMapController,
    private val unitsFlow: X_2<List<Aircraft>>,
) {

    suspend fun animate() {
        owner.updateAircraft(unitsFlow.value)

        while (true) {
            val now = System.currentTimeMillis()
            var animating = false

            // t is elapsed seconds clamped to 0..1: after 500 ms t is 0.5 and ease is 0.5, and
            // after 250 ms ease is 0.125.
            owner.trackedByCode.values.forEach { tracked ->
                val t = ((now - tracked.timestamp) / 1000.0).coerceIn(0.0, 1.0)
                // Quadratic ease-in-out.
                val ease =
                    if (t < 0.5) 2 * t * t else 1 - (-2 * t + 2).pow(2) / 2
                // Take the short way across the antimeridian.
                val dLon = (tracked.end.longitude() - tracked.start.longitude()).let {
                    // Example: going from 170 to -170 gives -340, which becomes +20, so the marker
                    // moves east across 180.
                    if (it > 180) it - 360 else if (it < -180) it + 360 else it
                }
                tracked.current = Point.fromLngLat(
                    tracked.start.longitude() + dLon * ease,
                    tracked.start.latitude() + (tracked.end.latitude() - tracked.start.latitude()) * ease,
                )
                if (t < 1.0) animating = true
            }

            owner.refreshSources()
            // Sources were already refreshed with the final positions before the loop returns.
            if (!animating) return
            delay(33)
        }
    }

}
