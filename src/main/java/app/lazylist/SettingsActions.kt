package app.lazylist

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Send Test Notification: after 5 seconds (time to lock the phone) the test push is asked for. */
class SettingsActions(
    private val scope: Any?,
    private val sending: MutableState<Boolean>,
    private val result: Any?,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        sending.value = true
        (scope as CoroutineScope).launch {
            delay(5_000)
            SendTestAlertJob(result as MutableState<Pair<String, Boolean>?>, sending)(this)
        }
    }
}
