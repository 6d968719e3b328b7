/*
 * Holds touch state shared by the chart's gesture handler and the delayed reset. Only time is
 * Compose state, so only changes to it trigger recomposition.
 */
package app.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class PinState(
    val scope: CoroutineScope,
) {
    var time by mutableStateOf<Long?>(null)
    var showing = false
    var pinned = false
    var selectedTime: Long? = null
    var resetJob: Job? = null
}
