package app.alerts.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.map.GeoUtils
import app.model.Incident
import app.model.ResultSet
import app.model.RosterUnit
import app.model.unitStatus
import app.theme.currentThemeColors

/** Helpers and small composables that the lowered code calls by this name. */
object AlertUiEncoder {
    /** Great-circle distance in meters. */
    @JvmStatic
    fun haversineMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double = GeoUtils.distance(lat1, lon1, lat2, lon2)

    /** Size(width, height), as its packed value. */
    @JvmStatic
    @JvmName("sizeOf")
    fun sizeOf(width: Float, height: Float): Size = Size(width, height)

    /** The middle of [size], as a packed Offset. */
    @JvmStatic
    @JvmName("centerOf")
    fun centerOf(size: Size) = androidx.compose.ui.geometry.Offset(size.width / 2f, size.height / 2f)

    /** A text field for [value]; [onValueChange] gets each edit. */
    @JvmStatic
    @Composable
    fun InputField(value: String, onValueChange: (String) -> Unit, modifier: Modifier) {
        OutlinedTextField(value = value, onValueChange = onValueChange, modifier = modifier, singleLine = true)
    }

    /**
     * One roster unit: its code and status, where it is, and the incident it is on ([incident]),
     * which [onIncident] opens. [onUnit] gets the unit. [now] is epoch ms.
     */
    @JvmStatic
    @Composable
    fun IncidentRow(unit: RosterUnit, snapshot: ResultSet, incident: Incident?, now: Long, onUnit: (Any?) -> Any?, onIncident: (Any?) -> Any?) {
        val colors = currentThemeColors()
        Row(
            Modifier.fillMaxWidth().clickable(role = Role.Button) { onUnit(unit) }.padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(unit.code, color = colors.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                listOfNotNull(unit.description, snapshot.findByCode(unit.code)?.fixName ?: unit.location)
                    .joinToString(" · ").takeIf { it.isNotEmpty() }
                    ?.let { Text(it, color = colors.textSecondary, fontSize = 12.sp) }
            }
            incident?.let {
                Text(it.displayName, color = colors.accent, fontSize = 13.sp, modifier = Modifier.clickable { onIncident(it) })
            }
            Text(unitStatus(unit.status)?.name?.lowercase() ?: "—", color = colors.textSecondary, fontSize = 12.sp)
        }
    }
}
