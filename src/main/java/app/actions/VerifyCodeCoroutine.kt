/*
 * Asks AgencyAuth.sendOtp, on the IO dispatcher, for a one-time code for the address in email, and
 * records the outcome in the shared states. Success moves step to "code" and empties any earlier
 * code, failure stores the error message, and isLoading is cleared afterwards in both cases. The
 * class packages the call as a suspend lambda over a CoroutineScope.
 */
package app.actions

import androidx.compose.runtime.MutableState
import app.auth.AgencyAuth
import app.auth.AuthSuccess
import app.auth.ErrorResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun verifyCode(
    email: MutableState<String>,
    step: MutableState<String>,
    code: MutableState<String>,
    error: MutableState<String>,
    isLoading: MutableState<Boolean>,
) {
    val address = email.value
    when (val result = withContext(Dispatchers.IO) { AgencyAuth.sendOtp(address) } ) {
        // Emptying code here means each newly sent code starts from an empty value.
        AuthSuccess -> { step.value = "code"; code.value = "" }
        is ErrorResult -> { error.value = result.message }
    }
    isLoading.value = false
}

/** [verifyCode] as the launchable block ValidateEmailAction starts. */
class VerifyCodeCoroutine(
    private val email: MutableState<String>,
    private val step: MutableState<String>,
    private val code: MutableState<String>,
    private val error: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope parameter is unused, and the call runs in the invoking coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = verifyCode(email, step, code, error, isLoading)
}
