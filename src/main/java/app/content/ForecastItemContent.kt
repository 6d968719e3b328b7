package app.content

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.forecast.ForecastRow
import app.model.FireWeatherProductSummary
import app.settings.AppSettings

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
