package app.network

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.map.AircraftViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The aircraft feed as the data attributions read it: the activity's AircraftViewModel (the one
 * MainScaffold made), which keeps the names of the feed's contributors.
 */
object OkHttpReporter {
    @Suppress("UNCHECKED_CAST")
    fun current(composer: Composer): AircraftViewModel =
        (activityAircraft as (Composer, Int) -> AircraftViewModel)(composer, 0)

    private val activityAircraft: @Composable () -> AircraftViewModel =
        { viewModel(LocalContext.current as ViewModelStoreOwner) }
}

/** The live ADS-B feeds' names: the contributors the aircraft feed last listed. */
val AircraftViewModel.aircraftSources: StateFlow<List<String>> get() = messagesReader
