package app.callbacks2

import androidx.compose.runtime.mutableStateOf
import app.http.HostOverride
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.delay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import stubserver.StubServer

/** The site alert the poller publishes from the site settings. */
class SiteAlertTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer(File("stubs/data")).start()
        System.setProperty(HostOverride.PROPERTY, server.baseUrl)
    }

    @After
    fun stop() {
        System.clearProperty(HostOverride.PROPERTY)
        server.stop()
    }

    @Test
    fun theSiteAlertIsPublishedOnTheFirstPoll() = runBlocking {
        val alert = mutableStateOf<Any?>(null)
        val job = CoroutineScope(Dispatchers.IO).launch { RecentEntriesPoller(alert)() }
        withTimeout(10_000) { while (alert.value == null) delay(20) }
        job.cancelAndJoin()
        assertEquals("Red Flag Warning for the San Gabriel Mountains until 8 PM.", alert.value)
    }
}
