/*
 * Function object with two behaviours, picked by a private kind that the chosen constructor sets.
 * Kind 0 adds a LifecycleStateObserver to a Lifecycle and returns a ReleaseTask that holds the
 * same observer and BooleanRef, so both share one flag. Kind 1 handles a map point tap by clearing
 * or setting a selection state.
 */
package app.map

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle as P_2
import com.mapbox.geojson.Point
import kotlin.jvm.internal.Ref.BooleanRef as s_2

class LocationLambda private constructor(
    private val kind: Int,
    private val enabled: Boolean,
    private val target: Any,
    private val other: Any
) : (Any?) -> Any? {

    constructor(owner: P_2, enabled: Boolean, viewModel: AircraftViewModel) :
            this(0, enabled, owner, viewModel)

    constructor(
        enabled: Boolean,
        selection: MutableState<Any?>,
        isPressingOverride: MutableState<Any?>
    ) :
            this(1, enabled, selection, isPressingOverride)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {

            0 -> {
                val lifecycleRegistry = target as P_2
                val viewModel = other as AircraftViewModel
                // Each call makes a new flag, shared only by this observer and its task.
                val ref = s_2()

                val callback = LifecycleStateObserver(lifecycleRegistry, ref, enabled, viewModel)
                lifecycleRegistry.addObserver(callback)

                ReleaseTask(lifecycleRegistry, callback, ref, enabled, viewModel)
            }

            else -> {
                val point = p1 as Point
                val selection = target as MutableState<Any?>
                val isPressingOverride = other as MutableState<Any?>

                // A tap clears when something is selected or the press override is set. It selects
                // the point only when nothing is selected and enabled is true. For example, a tap
                // at (48.1, 11.5) with an empty selection stores GeoPoint(48.1, 11.5).
                val selectedItem = selection.value as MapItem?
                if (selectedItem != null || isPressingOverride.value as Boolean) {
                    selection.value = null
                    isPressingOverride.value = false
                } else if (enabled) {
                    selection.value = GeoPoint(point.latitude(), point.longitude())
                }
                Unit
            }
        }
    }
}
