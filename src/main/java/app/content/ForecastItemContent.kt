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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.forecast.ForecastRow
import app.incident.ui.Divider
import app.incidents.MapHit
import app.model.FireWeatherProductSummary
import app.settings.AppSettings
import app.theme.AppColors

/**
 * The item content of the fire-weather list: the product row at the index, marked new until its
 * id is among the viewed forecasts of the settings held in [settings].
 */
class ForecastItemContent(
    private val products: List<*>,
    private val onSelect: Function1<*, *>,
    private val settings: MutableState<*>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val product = products[index] as FireWeatherProductSummary
        val isNew = product.id !in (settings.value as AppSettings).viewedForecasts
        val row: @Composable () -> Unit = { ForecastRow(product, isNew, onSelect as (FireWeatherProductSummary) -> Unit) }
        (row as (Composer, Int) -> Unit)(composer, changed or 1)
    }
}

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
