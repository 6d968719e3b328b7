package app.incidents

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.http.HostOverride
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The incident feed view model against the stub feed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IncidentsViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var data: File
    private lateinit var server: StubServer
    private val models = mutableListOf<IncidentsViewModel>()

    @Before
    fun start() {
        data = Files.createTempDirectory("stub").toFile().also { File("stubs/data").copyRecursively(it) }
        server = StubServer(data).start()
        System.setProperty(HostOverride.PROPERTY, server.baseUrl)
        File(app.filesDir, "snapshot-incidents.json").delete()
    }

    @After
    fun stop() {
        models.forEach { it.viewModelScope.cancel() }
        System.clearProperty(HostOverride.PROPERTY)
        server.stop()
    }

    private fun model() = IncidentsViewModel(app).also { models += it }

    private fun IncidentsViewModel.await(what: String, until: (IncidentUiState) -> Boolean): IncidentUiState {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            readOnlyState.value.takeIf(until)?.let { return it }
            Thread.sleep(20)
        }
        fail("timed out waiting for $what: ${readOnlyState.value}")
        throw AssertionError()
    }

    @Test
    fun theFeedIsFetchedMarkedNewSavedAndRestoredWhenOffline() {
        val vm = model()
        val first = vm.await("the first fetch") { it.fetchedAt != 0L }
        val stubUuids = Regex("\"uuid\": \"([^\"]+)\"").findAll(File(data, "incidents.json").readText()).map { it.groupValues[1] }.toList()
        assertEquals(stubUuids.toSet(), first.incidents.map { it.uuid }.toSet())
        // Incidents there at the first fetch are not new; one that shows up later is.
        assertTrue(first.newAt.isEmpty())
        val feed = File(data, "incidents.json")
        feed.writeText(feed.readText().trimEnd().removeSuffix("]") + """, {"uuid": "late-0005", "name": "LATE FIRE", "type": "Wildfire", "date": "{now-1m}"}]""")
        vm.loadData()
        val second = vm.await("the second fetch") { s -> s.incidents.any { it.uuid == "late-0005" } }
        assertTrue(second.isRecent("late-0005"))
        assertFalse(second.isRecent(stubUuids.first()))

        // The snapshot is the save time, a newline and the feed.
        val snapshot = File(app.filesDir, "snapshot-incidents.json")
        repeat(100) { if (!snapshot.readTextOrNull().orEmpty().contains("late-0005")) Thread.sleep(20) }
        assertTrue(snapshot.readText().substringBefore('\n').toLong() > 0)

        // Without the server the feed stays and the offline flags go up.
        server.stop()
        vm.loadData()
        val offline = vm.await("the failed fetch") { it.isOffline }
        assertTrue(offline.noConnection)
        assertEquals(second.incidents, offline.incidents)

        // A new session starts from the snapshot.
        val restored = model().await("the restored snapshot") { it.fromSnapshot && it.isOffline }
        assertEquals(second.incidents.map { it.uuid }, restored.incidents.map { it.uuid })
    }

    @Test
    fun theFilterSettersReachTheList() {
        val vm = model()
        vm.await("the first fetch") { it.fetchedAt != 0L }
        vm.setFireOnly(true)
        val fires = vm.await("fire only") { it.filters.fireOnly }.getFilteredIncidents()
        assertEquals(listOf("MILL FIRE"), fires.map { it.name })
        vm.setFireOnly(false)
        vm.setSearchText("e16")
        val byUnit = vm.await("the search") { it.filters.searchText == "e16" && !it.filters.fireOnly }.getFilteredIncidents()
        assertEquals(listOf("7c1e4a90-tc-0002"), byUnit.map { it.uuid })
    }

    private fun File.readTextOrNull() = if (isFile) readText() else null
}
