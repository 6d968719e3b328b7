/*
 * Drives TermsAcceptance against a stub server. An acceptance made while the server is down leaves
 * the accepted flow false. Once the server is back, two report calls must yield exactly one
 * receipt, which carries the terms version and the device id.
 */
package app.auth

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.http.HostOverride
import app.terms.TermsAcceptance
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StubServerRule

/** A terms receipt that could not be sent is sent at the next start, once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AgencyAndTermsTest {
    @get:Rule val stub = StubServerRule()
    private val server get() = stub.server
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // Points TermsAcceptance at the app's "terms" preferences before each test.
        TermsAcceptance.prefs = app.getSharedPreferences("terms", 0)
    }

    @Test
    fun anAcceptedVersionIsReceiptedAndAFailedReceiptIsSentAgain() = runBlocking {
        // With the server stopped, the receipt that markAccepted tries to send cannot arrive, so
        // it stays pending.
        server.stop()
        TermsAcceptance.markAccepted()
        assertFalse(TermsAcceptance.acceptedFlow.value)
        server.start()
        // Requests go to the stub's base URL through this property, set only after the restart.
        System.setProperty(HostOverride.PROPERTY, server.baseUrl)
        assertTrue(server.receipts.isEmpty())
        TermsAcceptance.reportPendingAcceptance()
        // The second call finds nothing left to send; one receipt in all shows a delivered receipt
        // is no longer pending.
        TermsAcceptance.reportPendingAcceptance()
        assertEquals(1, server.receipts.size)
        val receipt = server.receipts.single()
        // The stored value's text may keep surrounding quotes, which trim strips before comparing.
        assertEquals(TermsAcceptance.TOU_VERSION, receipt["app_version"].toString().trim('"'))
        assertEquals(TermsAcceptance.getDeviceId(), receipt["device_id"].toString().trim('"'))
    }
}
