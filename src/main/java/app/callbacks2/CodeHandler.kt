package app.callbacks2

import androidx.navigation.NavController
import app.incidents.MapHit
import app.map.Aircraft
import app.map.AircraftViewModel
import app.map.Camera

/** Handles a map hit or a unit code, then navigates to a map. */
class CodeHandler(
    val repository: AircraftViewModel,
    val navController: NavController,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Keys are "a:<id>" for aircraft, "u:<code>" for units, anything else for cameras.
                val key = (p1 as MapHit).key
                // The first two characters are dropped for every key, camera keys included, e.g.
                // "a:N12" gives "N12". A key shorter than two characters throws.
                val id = key.substring(2)
                if (key.startsWith("a:")) {
                    repository.errorMutable.value = Aircraft(id)
                } else if (key.startsWith("u:")) {
                    repository.showError(id)
                } else {
                    repository.errorMutable.value = Camera(id)
                }
                navController.navigate("map")
            }
            // Kind 1 navigates to "map" and any other kind to "units-map". Both first pass the
            // string to showError.
            1 -> (p1 as String).let { uuid -> repository.showError(uuid); navController.navigate("map") }
            else -> (p1 as String).let { uuid -> repository.showError(uuid); navController.navigate("units-map") }
        }
    }
}
