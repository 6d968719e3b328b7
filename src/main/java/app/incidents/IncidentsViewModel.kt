package app.incidents

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.json.FormatFactory
import app.map.MapActionLambda
import app.model.IncidentResponse
import app.remote.FeedClient
import app.remote.ResponseParser
import app.serialization.SnapshotFormat
import app.settings.FeedFilters
import app.settings.SettingsRepository
import java.io.File
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the incident feed state, starts polling on creation, and saves each fetched feed as a
 * snapshot for later restore.
 */
class IncidentsViewModel(application: Application) : AndroidViewModel(application) {

    internal val snapshotStore: SettingsRepository = SettingsRepository(application)
    internal val incidentsFile: File = File(application.filesDir, "snapshot-incidents.json")

    internal var refreshJob: Job? = null

    /**
     * Stays false until the first fetch succeeds, so incidents present at startup are recorded in
     * seenIncidentIds but never marked new.
     */
    internal var initialFetchDone: Boolean = false
    internal val seenIncidentIds: LinkedHashSet<String> = linkedSetOf()
    internal var lastUpdateMillis: Long = 0L

    internal val state: MutableStateFlow<IncidentUiState> =
        MutableStateFlow(
            IncidentUiState(emptyList(), false, null, false, true, FeedFilters(), 0L, false, false, 0L, emptyMap(), null)
        )
    val readOnlyState: StateFlow<IncidentUiState> =
        state.asStateFlow()
    internal val client = FeedClient()
    internal var selectedUuid: String? = null
    internal var pollingActive: Boolean = false

    internal val snapshotFormat: SnapshotFormat = FormatFactory.create(MapActionLambda(24))

    init {
        // The other coroutines are launched before the poll session, which is tracked in
        // refreshJob.
        viewModelScope.launch(block = IncidentRefreshCoroutine(this))
        viewModelScope.launch(block = IncidentCollectCoroutine(this))
        viewModelScope.launch(block = RefreshOnceCoroutine(this))
        // Any earlier poll job is cancelled before the new one is stored, so only one poll session
        // is tracked.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch(block = PollSessionCoroutine(this))
        pollingActive = true
    }

    fun reset() {
        state.update { it.copy(openUuid = null) }
    }

    /**
     * Opening an incident drops its "new" marker.
     */
    fun openIncident(uuid: String) {
        state.update {
            it.copy(
                newAt = it.newAt - uuid,
                openUuid = uuid
            )
        }
        Analytics.logEvent("Incident.opened", emptyMap())
    }

    suspend fun fetchFeed() {
        state.update { it.copy(isLoading = true) }
        try {
            val parser = ResponseParser(client, 7)
            val response: IncidentResponse = client.fetchJson("https://feed.example/anf/incidents.json", parser)
            val now = System.currentTimeMillis()
            // Incidents first seen after the initial fetch get a "new" timestamp
            val stamps = buildMap {
                response.incidents.forEach { incident ->
                    if (seenIncidentIds.add(incident.uuid) && initialFetchDone) {
                        put(incident.uuid, now)
                    }
                }
            }
            // Set only after the stamps are built, so the first successful fetch never stamps
            // anything.
            initialFetchDone = true
            // Markers are pruned only on a successful fetch: a stamp made at 0 ms survives a fetch
            // at 179999 ms and is dropped at 180000 ms.
            state.update { current ->
                current.copy(
                    incidents = response.incidents,
                    isLoading = false,
                    errorMessage = null,
                    isOffline = false,
                    fetchedAt = now,
                    fromSnapshot = false,
                    noConnection = false,
                    // Keep "new" markers for three minutes
                    newAt = (current.newAt + stamps).filterValues { stamp ->
                        now - stamp < 180000L
                    }
                )
            }
            // The snapshot is written on the IO dispatcher after the state update, so the UI shows
            // the feed first.
            withContext(Dispatchers.IO, SaveSnapshotCoroutine(this, response))
        } catch (err: kotlin.coroutines.cancellation.CancellationException) {
            state.update { it.copy(isLoading = false) }
            throw err
        } catch (err: Exception) {
            state.update {
                it.copy(
                    isLoading = false,
                    errorMessage = "Couldn't load the incidents feed. It will retry automatically",
                    isOffline = true,
                    noConnection = err is UnknownHostException || err is ConnectException || err is SocketTimeoutException
                )
            }
        }
    }

    companion object {

        @JvmStatic
        suspend fun restoreSnapshot(viewModel: IncidentsViewModel) {
            val snapshot = withContext(Dispatchers.IO, ReadSnapshotCoroutine(viewModel))
            if (snapshot != null) {
                viewModel.state.update { current ->
                    // A fetched feed always wins over the stored snapshot
                    if (current.fetchedAt != 0L) return@update current
                    current.copy(
                        incidents = snapshot.second.incidents,
                        fetchedAt = snapshot.first,
                        fromSnapshot = true
                    )
                }
            }
        }
    }
}
