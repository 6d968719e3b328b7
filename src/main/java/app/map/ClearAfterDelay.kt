package app.map

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Clear a non-null state after a five second delay
class ClearAfterDelay<T>(private val state: MutableState<T?>) {

    suspend fun clearLater() {
        // Checked only before waiting; a value set during the wait is still cleared.
        if (state.value == null) return
        delay(5_000L)
        state.value = null
    }
}
