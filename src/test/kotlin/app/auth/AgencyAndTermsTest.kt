package app.auth

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.http.HostOverride
import app.terms.TermsAcceptance
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AgencyAndTermsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private var scenario: ActivityScenario<ComponentActivity>? = null

    private fun launch() = ActivityScenario.launch(ComponentActivity::class.java).also { scenario = it }

    @After
    fun close() {
        scenario?.close()
    }
    private lateinit var server: StubServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        server = StubServer(File("stubs/data")).start()
        System.setProperty(HostOverride.PROPERTY, server.baseUrl)
        TermsAcceptance.prefs = app.getSharedPreferences("terms", 0)
        AndroidKeyStoreHost.install()
        AgencyAuth.init(app)
    }

    @After
    fun stop() {
        System.clearProperty(HostOverride.PROPERTY)
        server.stop()
    }

    private fun code(): String? = server.log.lastOrNull { it.startsWith("otp-gen") }?.substringAfter("code=")

    @Test
    fun aGovAddressSignsInWithTheEmailedCodeAndSignsOut() {
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        launch().onActivity { it.setContent { AgencyAccessSection() } }
        compose.onNodeWithText("Sign In With .gov Email").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("ranger@usda.gov")
        compose.onNodeWithText("Send Code").performClick()
        compose.waitUntil(10_000) { code() != null }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Verify")).fetchSemanticsNodes().isNotEmpty() }

        compose.onNode(hasSetTextAction()).performTextInput("000000".takeIf { it != code() } ?: "111111")
        compose.onNodeWithText("Verify").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Verification failed", substring = true)).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Different Email").performClick()
        compose.onNodeWithText("Send Code").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Verify")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput(code()!!)
        compose.onNodeWithText("Verify").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Verified")).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(AgencyAuth.verified.value)
        assertEquals("ranger@usda.gov", AgencyAuth.email.value)

        compose.onNodeWithText("Sign Out").performClick()
        compose.onNodeWithText("Sign In With .gov Email").assertExists()
        assertFalse(AgencyAuth.verified.value)
    }

    @Test
    fun anAcceptedVersionIsReceiptedAndAFailedReceiptIsSentAgain() = runBlocking {
        server.stop()
        TermsAcceptance.markAccepted()
        assertFalse(TermsAcceptance.acceptedFlow.value)
        server.start()
        System.setProperty(HostOverride.PROPERTY, server.baseUrl)
        assertTrue(server.receipts.isEmpty())
        TermsAcceptance.reportPendingAcceptance()
        TermsAcceptance.reportPendingAcceptance()
        assertEquals(1, server.receipts.size)
        val receipt = server.receipts.single()
        assertEquals(TermsAcceptance.TOU_VERSION, receipt["app_version"].toString().trim('"'))
        assertEquals(TermsAcceptance.getDeviceId(), receipt["device_id"].toString().trim('"'))
    }
}
