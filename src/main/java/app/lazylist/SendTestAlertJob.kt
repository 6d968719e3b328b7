/*
 * Sends a test push on the IO dispatcher and reports the result into two Compose states. The
 * result goes in as a message plus a success flag, and the sending flag is then cleared. The class
 * is a suspend function value taking a CoroutineScope.
 */
package app.lazylist

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import push.TestPushResult.Failed as FailedResult
import push.TestPushResult.Sent as SentResult
import push.TestPushResult.Skipped as SkippedResult
import push.sendTestPush

class SendTestAlertJob(
    private val statusState: MutableState<Pair<String, Boolean>?>,
    private val sendingState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The when is used as an expression, so its three branches cover every TestPushResult.
        // Only Sent yields true; Skipped shows its message as is, and Failed gets a "Failed: "
        // prefix.
        statusState.value = when (val result = withContext(Dispatchers.IO) { sendTestPush() }) {
            SentResult -> "Sent. Check your notifications" to true
            is SkippedResult -> result.message to false
            is FailedResult -> "Failed: ${result.message}" to false
        }
        // The sending flag is cleared only after the status is stored, so the UI never sees
        // sending finished with no result.
        sendingState.value = false
    }
}
