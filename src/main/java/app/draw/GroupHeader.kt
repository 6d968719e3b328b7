package app.draw

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.tabler.HomeIcons
import app.model.UnitStatus
import app.theme.AppColors

/**
 * The header of one status group of the unit list: its name and unit count, and a chevron; a tap
 * adds the status's name to the collapsed names in [collapsed], or takes it out.
 */
@Suppress("UNCHECKED_CAST")
fun GroupHeader(
    colors: AppColors,
    collapsed: MutableState<*>,
    expanded: Boolean,
    type: UnitStatus,
    units: List<*>,
): @Composable LazyItemScope.() -> Unit = {
    val names = collapsed as MutableState<Set<String>>
    Row(
        Modifier.fillMaxWidth().background(colors.background)
            .clickable { names.value = if (expanded) names.value + type.name else names.value - type.name }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val label = when (type) {
            UnitStatus.AVAILABLE -> "Available"
            UnitStatus.COMMITTED -> "Committed"
            UnitStatus.OUT -> "Out of Service"
        }
        Text("$label (${units.size})", Modifier.weight(1f), colors.textPrimary, 13.sp, fontWeight = FontWeight.SemiBold)
        Icon(if (expanded) HomeIcons.expandedIcon else HomeIcons.collapsedIcon, null, Modifier.size(12.dp), colors.textSecondary)
    }
}
