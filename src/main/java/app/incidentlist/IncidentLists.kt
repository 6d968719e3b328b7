package app.incidentlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.model.Incident
import app.util2.AppUtils

/** The incident list, as lowered code calls it. */
object IncidentLists {
    /**
     * AppUtils.IncidentList over [incidents], which also mark the live ones; the flag and the two
     * trailing arguments are ones it has no use for (the lowered callers leave the latter at their
     * defaults).
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun IncidentList(
        incidents: List<Incident>, selected: Incident?, intelAvailable: Set<*>, onIncidentClick: (Any?) -> Unit,
        modifier: Modifier, flag: Boolean, onClose: () -> Unit, extra1: Any?, extra2: Any?,
        composer: Composer, changed: Int, mask: Int,
    ) {
        val content: @Composable () -> Unit = {
            AppUtils.IncidentList(incidents, selected, intelAvailable as Set<String>, onIncidentClick, onClose, modifier, liveIncidents = incidents)
        }
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
    }
}
