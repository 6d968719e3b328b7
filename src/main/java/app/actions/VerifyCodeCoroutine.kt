package app.actions

import androidx.compose.runtime.MutableState
import app.auth.AgencyAuth
import app.auth.AuthResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun verifyCode(
    email: MutableState<String>,
    step: MutableState<String>,
    code: MutableState<String>,
    error: MutableState<String>,
    isLoading: MutableState<Boolean>,
) {
    // The address is read before the IO switch, so the request uses a fixed value.
    val address = email.value
    when (val result = withContext(Dispatchers.IO) { AgencyAuth.sendOtp(address) } ) {
        AuthResult.Success -> { step.value = "code"; code.value = "" }
        is AuthResult.ErrorResult -> { error.value = result.message }
    }
    // Runs after both outcomes; if sendOtp throws, isLoading stays set.
    isLoading.value = false
}
