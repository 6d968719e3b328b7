package app.actions

import androidx.compose.runtime.MutableState
import app.auth.AgencyAuth
import app.auth.AuthResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun submitCode(
    email: MutableState<String>,
    code: MutableState<String>,
    step: MutableState<String>,
    error: MutableState<String>,
    isLoading: MutableState<Boolean>,
) {
    // Both inputs are read before the IO call, so later edits don't change what is sent.
    val address = email.value
    val otp = code.value
    when (val result = withContext(Dispatchers.IO) { AgencyAuth.verifyOtp(address, otp) } ) {
        // Success returns to idle and clears both inputs; on error they are kept for another try.
        AuthResult.Success -> { step.value = "idle"; email.value = ""; code.value = "" }
        is AuthResult.ErrorResult -> { error.value = result.message }
    }
    isLoading.value = false
}
