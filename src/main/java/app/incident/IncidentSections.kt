package app.incident

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.incident.ui.ChipButton
import app.incident.ui2.renderAssignment
import app.incident.ui2.timeFormat
import app.model.IncidentSection
import app.model.IncidentUnit
import app.model.StreamOption
import app.units.UnitLiveLookup
import java.time.format.DateTimeFormatter

/** The incident page's pieces, as lowered code calls them. */
@OptIn(ExperimentalLayoutApi::class)
object IncidentSections {
    /** The clock time of "ETA · calculated". */
    @JvmField val TIME_FORMAT: DateTimeFormatter = timeFormat

    /** A chip per entry (its key, shown selected while its value is true); a tap hands the key to [onClick]. */
    @JvmStatic fun FilterChips(chips: Map<*, *>, onClick: (Any?) -> Unit, composer: Composer, changed: Int) = lowered(composer, changed) {
        ChipRow {
            chips.forEach { (key, selected) -> ChipButton("$key", { onClick(key) }, selected = selected == true, tight = true) }
        }
    }

    /** "All" and a chip per recorded stream; a tap hands the stream's name (null for All) to [onSelect]. */
    @JvmStatic fun StreamPicker(options: List<StreamOption>, selected: String?, onSelect: (Any?) -> Unit, composer: Composer, changed: Int) =
        lowered(composer, changed) {
            ChipRow {
                ChipButton("All", { onSelect(null) }, selected = selected == null, tight = true)
                options.forEach { option ->
                    ChipButton(option.label, { onSelect(option.name) }, selected = selected == option.name, tight = true)
                }
            }
        }

    /** A resource with its assigned or unassigned time. */
    @JvmStatic fun ResourceRow(resource: IncidentUnit, composer: Composer, changed: Int) =
        lowered(composer, changed) { renderAssignment(resource, null, null) }

    /** A resource with where the units feed has it and, given [status], its drive time. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun ResourceEtaRow(resource: IncidentUnit, eta: UnitLiveLookup, status: ((Any?) -> Unit)?, composer: Composer, changed: Int) =
        lowered(composer, changed) { renderAssignment(resource, eta, status as ((String) -> IncidentSection?)?) }

    @Composable
    private fun ChipRow(content: @Composable () -> Unit) = FlowRow(
        Modifier.padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) { content() }

    @Suppress("UNCHECKED_CAST")
    private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
}
