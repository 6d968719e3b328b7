package app.incident.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.incident.ui.ChipButton
import app.incident.ui.SettingsComponents
import app.model.Incident
import app.ui.IncidentCard

// The incident list's rows and filter chips, as SectionLambda calls them (composer, changed flags
// and default mask last); each runs the composable and never skips.

/** The incident list's rows. */
object IncidentViews {
    /**
     * IncidentCard: [incident], shaded while [selected]; a tap runs [onClick]. The last three
     * parameters are left to their defaults at the one call (mask 56), and so are IncidentCard's.
     */
    @JvmStatic fun IncidentRow(
        incident: Incident, selected: Boolean, onClick: Function0<*>, p3: Any?, p4: Any?, p5: Any?,
        composer: Composer, changed: Int, mask: Int,
    ) = lowered(composer, changed) { IncidentCard(incident, { onClick() }, selected) }
}

/**
 * A filter switch as a chip, [label] followed by its [badge] (CountFormat.badge), filled while
 * [checked]; a tap hands the flipped value to [onChange]. The sixth parameter is left to its
 * default at every call.
 */
@Suppress("UNCHECKED_CAST", "UnusedReceiverParameter")
fun SettingsComponents.ToggleChip(
    label: String, checked: Boolean, onChange: Function1<*, *>, badge: String?, modifier: Modifier?, p5: Any?,
    composer: Composer, changed: Int, mask: Int,
) = lowered(composer, changed) {
    ChipButton(
        if (mask and 8 == 0 && badge != null) "$label $badge" else label,
        { (onChange as (Boolean) -> Any?)(!checked) },
        if (mask and 16 == 0) modifier!! else Modifier,
        selected = checked,
        tight = true,
    )
}

@Suppress("UNCHECKED_CAST")
private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
