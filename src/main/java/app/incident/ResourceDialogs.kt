package app.incident

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.incident.ui2.IncidentCard
import app.incident.ui2.IncidentDetailPane
import app.model.Incident

/** The incident's resources over time, in a dialog that [onDismiss] closes. */
object ResourceDialogs {
    @JvmStatic fun ResourcesDialog(incident: Incident, onDismiss: () -> Unit, composer: Composer, changed: Int) =
        lowered(composer, changed) { IncidentDetailPane(incident, onDismiss) }
}

/** The Resources header's trend card; a tap opens the resources dialog ([dialog] goes true). */
class HeaderAction(private val incident: Incident, private val dialog: MutableState<Any?>, private val kind: Int) :
    (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) =
        lowered(composer, changed) { IncidentCard(incident) { dialog.value = true } }
}

@Suppress("UNCHECKED_CAST")
private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
