package app.incident.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.model.Incident
import app.model.IncidentUnit
import app.model.UnitChange
import app.settings.AppSettings
import app.timelapse.AltitudeLegendLambda

// Lowered entries (composer and changed flags last) of the incident composables, as the restart
// lambdas of CompositionCallback call them; each runs the composable and never skips.

fun renderHeaderDetails(incident: Incident, composer: Composer?, changed: Int) =
    lowered(composer!!, changed) { renderHeaderDetails(incident) }

fun renderAssignedStatus(assignment: IncidentUnit, composer: Composer?, changed: Int) =
    lowered(composer!!, changed) { renderAssignedStatus(assignment) }

@Suppress("UNCHECKED_CAST")
fun UnitTimeline(changes: List<*>, composer: Composer?, changed: Int) =
    lowered(composer!!, changed) { UnitTimeline(changes as List<UnitChange>) }

/**
 * The map legend's aircraft part, the body AltitudeLegendLambda kind 2 holds for the settings: the
 * path altitude scale and the Show All Aircraft and Always Show Labels switches.
 */
fun AircraftSection(settings: AppSettings, composer: Composer?, changed: Int) =
    AltitudeLegendLambda(2, settings)(composer!!, changed or 1)

@Suppress("UNCHECKED_CAST")
fun CategoryRow(onPick: (Any?) -> Unit, composer: Composer?, changed: Int) =
    lowered(composer!!, changed) { app.actions.CategoryRow(onPick as (String) -> Unit) }

/** The "What's new" notice in [modifier]; the first commit names it without a body. */
fun showWhatsNew(modifier: androidx.compose.ui.Modifier, composer: Composer?, changed: Int) =
    lowered(composer!!, changed) { androidx.compose.material3.Text("What's new", modifier) }

@Suppress("UNCHECKED_CAST")
private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
