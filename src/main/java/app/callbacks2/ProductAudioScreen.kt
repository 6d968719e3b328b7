package app.callbacks2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import app.actions.AudioProductContent
import app.audio.ui.AudioUiState
import app.audio.ui.ChannelViewModel
import app.forecast.FireWeatherUiState
import app.forecast.FireWeatherViewModel
import app.forecast.FireWeatherProductContent

/**
 * Fire-weather destination: starts the model once, then shows the product
 * content with the select and dismiss callbacks.
 */
@Composable
fun FireWeatherScreen(
    model: FireWeatherViewModel,
    stateFlow: State<*>,
) {
    // Keyed on Unit, so load runs once when the destination enters composition rather than on
    // every recomposition; leaving and returning starts it again.
    LaunchedEffect(Unit) {
        model.load()
    }
    val state = stateFlow.value as FireWeatherUiState
    FireWeatherProductContent(
        onSelect = model::select,
        onDismiss = model::dismissProduct,
        state = state,
    )
}

/**
 * Audio destination: shows the stream list with the enable, keep and
 * auto-manage callbacks of the channel model.
 */
@Composable
fun AudioProductScreen(
    stateFlow: MutableState<AudioUiState>,
    model: ChannelViewModel,
) {
    // The delegated read subscribes this composable to stateFlow, so the content redraws when the
    // state is replaced.
    val state by stateFlow
    AudioProductContent(
        onToggle = model::setStreamEnabled,
        onKeep = model::keep,
        onEnableAudio = model::setAutoManage,
        state = state,
    )
}
