/*
 * Drives agency sign-in through the real activity against the stub host. It enters an address and
 * requests a code, then submits a code that cannot match the one the host logged. It then returns
 * to the address step, requests again and submits the logged code. The rule chain starts the host
 * before the compose rule, so the server is up when the activity launches. At the end the test
 * checks the shared AgencyAuth state after verification and again after sign-out.
 */
package app.auth

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralmevan.angelesintel.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StubHost

/** Agency verification from the program's start: the settings' Agency Access section. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AgencyVerificationTest {
    private val host = StubHost()
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    /**
     * Polls for up to fifteen seconds until some node carries the text. With substring set, the
     * text need only appear inside a node's text, as the failure message does.
     */
    private fun waitFor(text: String, substring: Boolean = false) =
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Reads the latest code from the stub server's log: the last entry starting with otp-gen,
     * everything after code=. It is null when no such entry exists yet.
     */
    private fun code(): String? = host.server.log.lastOrNull { it.startsWith("otp-gen") }?.substringAfter("code=")

    @Test
    fun aGovAddressVerifiesWithTheEmailedCodeNotAWrongOneAndSignsOut() {
        // Registers the in-memory AndroidKeyStore provider before the activity starts; install
        // adds it only once per JVM.
        AndroidKeyStoreHost.install()
        ActivityScenario.launch<MainActivity>(Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)).use {
            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText("Settings").performClick()
            compose.onNodeWithText("Sign In With .gov Email").performScrollTo().performClick()
            compose.onNode(hasSetTextAction()).performScrollTo().performTextInput("ranger@usda.gov")
            compose.onNodeWithText("Send Code").performScrollTo().performClick()
            waitFor("Verify")

            // Entering 111111 when the logged code is 000000, and 000000 otherwise, guarantees a
            // code that does not match.
            compose.onNode(hasSetTextAction()).performScrollTo().performTextInput(if (code() == "000000") "111111" else "000000")
            compose.onNodeWithText("Verify").performScrollTo().performClick()
            waitFor("Verification failed", substring = true)

            compose.onNodeWithText("Different Email").performScrollTo().performClick()
            compose.onNodeWithText("Send Code").performScrollTo().performClick()
            waitFor("Verify")
            // code() takes the last otp-gen entry, so here it returns the code from the second
            // send rather than the first.
            compose.onNode(hasSetTextAction()).performScrollTo().performTextInput(code()!!)
            compose.onNodeWithText("Verify").performScrollTo().performClick()
            waitFor("Verified")
            assertTrue(AgencyAuth.verified.value)
            assertEquals("ranger@usda.gov", AgencyAuth.email.value)

            compose.onNodeWithText("Sign Out").performScrollTo().performClick()
            compose.onNodeWithText("Sign In With .gov Email").assertExists()
            assertFalse(AgencyAuth.verified.value)
        }
    }
}
