/*
 * Checks the code in code against the address in email with AgencyAuth.verifyOtp on the IO
 * dispatcher, then writes the outcome back into the shared states. On success it returns step to
 * "idle" and clears both inputs, and on error it stores the message. The class wraps the same call
 * as a suspend lambda that takes a CoroutineScope.
 */
package app.actions

import androidx.compose.runtime.MutableState
import app.auth.AgencyAuth
import app.auth.AuthSuccess
import app.auth.ErrorResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun submitCode(
    email: MutableState<String>,
    code: MutableState<String>,
    step: MutableState<String>,
    error: MutableState<String>,
    isLoading: MutableState<Boolean>,
) {
    // Both values are read before the thread switch, so the IO block works on a snapshot and not
    // on the states.
    val address = email.value
    val otp = code.value
    when (val result = withContext(Dispatchers.IO) { AgencyAuth.verifyOtp(address, otp) } ) {
        AuthSuccess -> { step.value = "idle"; email.value = ""; code.value = "" }
        is ErrorResult -> { error.value = result.message }
    }
    // This runs after either branch, so the loading flag ends false whatever the result.
    isLoading.value = false
}

/** [submitCode] as the launchable block ValidateEmailAction starts. */
class SubmitCodeCoroutine(
    private val email: MutableState<String>,
    private val code: MutableState<String>,
    private val step: MutableState<String>,
    private val error: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored, and the work runs in whatever coroutine invokes this.
     */
    override suspend fun invoke(scope: CoroutineScope) = submitCode(email, code, step, error, isLoading)
}
