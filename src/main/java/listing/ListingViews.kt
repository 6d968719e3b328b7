package listing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.model.Incident
import app.telberix.ListScreen
import app.util2.AppUtils

/** The incident list, as lowered code calls it (composer, changed flags and default mask last). */
object ListingViews {
    /**
     * AppUtils.IncidentList: [incidents] with [selected] shaded and [intelAvailable] marked new, on
     * [tab]; [liveIncidents] is the whole feed. The boolean (false at the one call) has no
     * counterpart there.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun IncidentListing(
        incidents: List<*>, selected: Incident?, intelAvailable: Set<*>, onIncidentClick: Function1<*, *>,
        modifier: Modifier, flag: Boolean, onClose: Function0<*>, tab: ListScreen?, liveIncidents: List<*>,
        composer: Composer, changed: Int, mask: Int,
    ) = lowered(composer, changed) {
        AppUtils.IncidentList(
            incidents as List<Incident>, selected, intelAvailable as Set<String>, onIncidentClick as (Incident) -> Unit,
            { onClose() }, modifier, tab, liveIncidents as List<Incident>,
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
}
