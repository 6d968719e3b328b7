package app.timelapse

import androidx.compose.runtime.MutableState

/** Sign In Again: back to the e-mail step with the verified address ([status]) filled in. */
class ActionCallback(
    private val stage: MutableState<String>,
    private val status: MutableState<String?>,
    private val email: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        email.value = status.value ?: ""
        stage.value = "email"
    }
}
