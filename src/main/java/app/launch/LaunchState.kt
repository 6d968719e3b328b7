package app.launch

import kotlinx.coroutines.flow.MutableStateFlow

/** Whether the start's one-off work has run. */
object LaunchState {
    val completed = MutableStateFlow(false)
}
