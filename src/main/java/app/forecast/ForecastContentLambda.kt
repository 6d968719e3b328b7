/*
 * Lazy-list item showing a padded Notice with a single message. It shows a loading line while
 * state.isLoading is true, and otherwise a notice that the service is rate-limiting or
 * unreachable. Only isLoading decides which one appears.
 */
package app.forecast

import androidx.compose.material3.Text as AppText
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.incident.ui.Notice
import app.theme.AppColors

class ForecastContentLambda(
    private val state: FireWeatherUiState,
    private val colors: AppColors,
) { @Composable operator fun invoke(scope: LazyItemScope) = Notice(
    modifier = Modifier.padding(16.dp),
) { AppText(text = if (state.isLoading) "Loading forecasts\u2026" else
    "Couldn't load NWS Fire Weather right now. api.weather.gov may be rate-limiting or unreachable. Try again shortly",
    color = colors.text, fontSize = 15.sp) } }
