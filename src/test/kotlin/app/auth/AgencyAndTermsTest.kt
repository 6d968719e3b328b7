package app.auth

import android.app.Application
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** A terms receipt that could not be sent is sent at the next start, once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AgencyAndTermsTest {
    private lateinit var server: StubServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        server = StubServer(File("stubs/data")).start()
        System.setProperty(HostOverride.PROPERTY, server.baseUrl)
        TermsAcceptance.prefs = app.getSharedPreferences("terms", 0)
    }

    @After
    fun stop() {
        System.clearProperty(HostOverride.PROPERTY)
        server.stop()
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
