/*
 * Routes one two-argument callback to one of several actions chosen by `kind`, with `target`
 * carrying the value that action needs. Kinds 0–3, 6 and the fallback render a composable, reading
 * the composer from `first` and ignoring `second`. Kinds 4 and 5 update a state object held in
 * `target` from the two arguments. `target` must have the runtime type its kind expects, or the
 * cast throws.
 */
package app.incident.ui2

import P.ChangedFlags.updateChangedFlags
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.map.CameraSite
import app.model.IncidentRecord
import app.model.IncidentUnit
import app.modifier.ModifierChain
import app.settings.AppSettings

class CompositionCallback(val target: Any, val kind: Int) : Function2<Any?, Any?, Unit> {

    /**
     * Accepts and discards a middle argument, so both constructors build the same callback.
     */
    constructor(target: Any, ignored: Int, kind: Int) : this(target, kind)

    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> renderHeaderDetails(target as IncidentRecord, first as Composer?, updateChangedFlags(9))
            1 -> renderAssignedStatus(target as IncidentUnit, first as Composer?, updateChangedFlags(1))
            2 -> UnitTimeline(target as List<*>, first as Composer?, updateChangedFlags(1))
            3 -> AircraftSection(target as AppSettings, first as Composer?, updateChangedFlags(1))
            4 -> {
                // Stores the chosen camera site together with its index.
                val site = first as CameraSite
                val index = second as Int
                // For example, site S with index 3 stores Pair(S, 3), replacing whatever pair the
                // state held before.
                val marker = Pair(site, index)
                (target as MutableState<Pair<CameraSite, Int>?>).value = marker
            }
            5 -> {
                // Adds the delta to the stored offset.
                val dx = second as Float
                val state = target as MutableFloatState
                // With a stored 10f and dx 2.5f, the value becomes 12.5f.
                state.floatValue = state.floatValue + dx
            }
            6 -> CategoryRow(target as (Any?) -> Unit, first as Composer?, updateChangedFlags(7))
            else -> showWhatsNew(target as ModifierChain, first as Composer?, updateChangedFlags(7))
        }
    }
}
