/*
 * Casts its argument to an incident and opens it by uuid through the view model. Both kind
 * branches behave the same, and an argument of another type makes the cast throw.
 */
package app.callbacks2

import app.incidents.IncidentsViewModel
import app.model.Incident as Incident2

/** Opens the selected incident. */
class SelectionHandler(
    val viewModel: IncidentsViewModel,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> viewModel.openIncident((p1 as Incident2).uuid)
            else -> (p1 as Incident2).let { incident -> viewModel.openIncident(incident.uuid) }
        }
    }
}
