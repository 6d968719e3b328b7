/*
 * Callback used in two ways, chosen by the mode that each public constructor sets. Mode 0 takes a
 * Boolean, writes it into the paused flag of the push prefs, and passes both the old and the new
 * prefs to NotificationSettingsScreen.syncNotificationState. Mode 1 takes a LazyListScope and lays
 * out the fire-weather products, an empty placeholder when needed, and a footer. The untyped
 * source, context and extra fields are cast back to the types each mode stored.
 */
package app.lazylist

import A.c
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.content.ForecastItemContent
import app.draw.Defaults as ForecastSingletons
import app.draw.ProductKeyOf
import app.forecast.FireWeatherUiState
import app.forecast.ForecastContentLambda
import app.items.ForecastItemType
import app.keys.ForecastItemKey
import push.PushPrefs
import app.theme.AppColors
import app.util2.CoroutineContextHolder

class LazyListBuilder private constructor(
    @JvmField val mode: Int,
    @JvmField val source: Any?,
    @JvmField val context: Any?,
    @JvmField val state: MutableState<*>,
    @JvmField val extra: Any?
) : (Any?) -> Unit {
    constructor(pushPrefs: PushPrefs, contextHolder: CoroutineContextHolder, state: MutableState<*>, state2: MutableState<*>) : this(0, pushPrefs, contextHolder, state, state2)

    /**
     * Mode 1 stores the colors in context and the content callback in extra, so field names do not
     * match what they hold in this mode.
     */
    constructor(fireWeather: FireWeatherUiState, colors: AppColors, content: Function1<*, *>, state: MutableState<*>) : this(1, fireWeather, colors, state, content)

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val it = value as Boolean
                val pushPrefs = source as PushPrefs
                // Only paused changes. The other fields of the prefs carry over from the current
                // value.
                val newPrefs = pushPrefs.copy(paused = it)
                // The holder, state and the second state (kept in extra) are passed in this order,
                // followed by the old and new prefs.
                NotificationSettingsScreen.syncNotificationState(
                    context as CoroutineContextHolder, state, extra as MutableState<*>, pushPrefs, newPrefs
                )
            }
            else -> {
                val scope = value as androidx.compose.foundation.lazy.LazyListScope
                val fireWeather = source as FireWeatherUiState
                // The placeholder is added only for an empty product list. The items call below
                // still runs with zero items, and the footer is always appended.
                if (fireWeather.products.isEmpty()) {
                    // The lambda captures fireWeather and the colors, and runs
                    // ForecastContentLambda on the item scope each time it is composed.
                    val emptyContent: @Composable LazyItemScope.() -> Unit = { ForecastContentLambda(fireWeather, context as AppColors)(this) }
                    A.k.b(scope, "empty", X.a_2(-1645594440, emptyContent, true), 2)
                }
                val keyOf = ProductKeyOf(2)
                val products = fireWeather.products
                val size = products.size
                val itemKey = ForecastItemKey(keyOf, products, 13)
                val itemType = ForecastItemType(products, 2)
                // Each product row receives the callback stored in extra and the shared state.
                val itemContent = ForecastItemContent(products, extra as Function1<*, *>, state)
                scope.c(size, itemKey, itemType, X.a_2(-632812321, itemContent, true))
                A.k.b(scope, "foot", ForecastSingletons.footer, 2)
            }
        }
    }
}
