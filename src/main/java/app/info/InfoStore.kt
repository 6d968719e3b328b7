package app.info

import app.update.AvailableUpdate
import kotlinx.coroutines.flow.MutableStateFlow

/** A newer release offered to this install, shown in About; none until one is published to it. */
object InfoStore {
    val state = MutableStateFlow<AvailableUpdate?>(null)
}
