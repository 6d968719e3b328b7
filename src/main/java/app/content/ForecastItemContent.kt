package app.content

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.incident.ui.Divider
import app.incidents.MapHit
import app.theme.AppColors

/**
 * Kind 1: one "On the map" row per index of [items] (a [MapHit]: icon, name, subtitle); a tap
 * hands the hit to [onClick].
 */
@Suppress("UNCHECKED_CAST")
fun ForecastItemContent(items: List<*>, onClick: Function1<*, *>, colors: AppColors, kind: Int): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val hit = items[index] as MapHit
    Row(
        Modifier.fillMaxWidth().clickable { (onClick as (Any?) -> Any?)(hit) }.padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(hit.icon, null, Modifier.size(22.dp), colors.textSecondary)
        Column(Modifier.weight(1f)) {
            Text(hit.name, color = colors.textPrimary, fontSize = 15.sp)
            Text(hit.sub, color = colors.textSecondary, fontSize = 13.sp)
        }
    }
    Divider()
}
