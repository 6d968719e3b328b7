package app.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.actions.SignInSection
import app.incident.ui.SectionHeader
import app.theme.currentThemeColors

/**
 * The Agency Access section of the settings: SignInSection over the sign-in steps' states. The
 * verified account's address is the line under "Verified"; a verified account without a token
 * is asked to sign in again.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun AgencyAccessSection() {
    val stage = remember { mutableStateOf("idle") }
    val email = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val code = remember { mutableStateOf("") }
    val sending = remember { mutableStateOf(false) }
    val verifiedEmail = AgencyAuth.email.collectAsState() as MutableState<String?>
    val verified = AgencyAuth.verifiedState.collectAsState() as MutableState<Boolean>
    val loggedIn = AgencyAuth.loggedInState.collectAsState() as MutableState<Boolean>
    val scope = rememberCoroutineScope()
    val colors = currentThemeColors()
    SectionHeader("Agency Access") {
        val content = remember(colors, scope) {
            SignInSection(colors, stage, email, verifiedEmail, error, code, verified, loggedIn, sending, scope)
        }
        content(this, currentComposer, 0)
    }
}
