/*
 * Holds the incident screen's state in one MutableStateFlow and keeps it current. On creation it
 * launches IncidentRefreshCoroutine, IncidentCollectCoroutine, refreshOnce and a pollSession job
 * in viewModelScope. fetchFeed downloads the feed and stamps incidents first seen after the first
 * successful fetch as new for three minutes, then passes the response to saveSnapshot on the IO
 * dispatcher. restoreSnapshot fills the list from stored data only while no fetch has succeeded.
 * Setters persist their values asynchronously, and readers use readOnlyState.
 */
package app.incidents

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.model.TimeRange
import app.telberix.ListScreen
import telemetry.Telemetry as Analytics
import app.model.IncidentResponse
import app.remote.ArchiveApi as FeedClient
import app.remote.ResponseParser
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
import kotlinx.serialization.json.Json

class IncidentsViewModel(application: Application) : AndroidViewModel(application) {

    internal val snapshotStore: SettingsRepository = SettingsRepository(application)
    internal val incidentsFile: File = File(application.filesDir, "snapshot-incidents.json")

    internal var refreshJob: Job? = null

    /**
     * Stays false until the first successful fetch, so ids in that first response are recorded
     * without being marked new.
     */
    internal var initialFetchDone: Boolean = false
    /**
     * fetchFeed adds every incident id here. When add returns false the id was seen before, so a
     * returning incident is not marked new again.
     */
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

    /** Snapshot JSON: unknown keys are skipped, but the text must be strict JSON. */
    internal val json: Json = Json { ignoreUnknownKeys = true; isLenient = false }

    init {
        viewModelScope.launch(block = IncidentRefreshCoroutine(this))
        viewModelScope.launch(block = IncidentCollectCoroutine(this))
        viewModelScope.launch { refreshOnce(this@IncidentsViewModel) }
        refreshJob?.cancel()
        // Keeping the job lets checkPosition tell whether a session is still running before it
        // starts another.
        refreshJob = viewModelScope.launch { pollSession(this@IncidentsViewModel, this) }
        pollingActive = true
    }

    fun reset() {
        // Clears only the open incident; its new marker was already removed in openIncident.
        state.update { it.copy(openUuid = null) }
    }

    fun openIncident(uuid: String) {
        // Subtracting the uuid drops its new marker once the incident is opened; removing an
        // absent key leaves the map unchanged.
        state.update {
            it.copy(
                newAt = it.newAt - uuid,
                openUuid = uuid
            )
        }
        Analytics.logEvent("Incident.opened", emptyMap())
    }

    /** Opens the incident and shows the incident list, where it is displayed. */
    fun select(uuid: String, nav: NavController) {
        openIncident(uuid)
        // launchSingleTop keeps a second copy of the list destination from being stacked when it
        // is already on top.
        nav.navigate(ListScreen.INCIDENTS.route()) { launchSingleTop = true }
    }

    /** Fetches the feed now unless a fetch is already running. */
    fun loadData() {
        // fetchFeed sets isLoading first, so calls made while a fetch is running are ignored.
        if (!state.value.isLoading) viewModelScope.launch { fetchFeed() }
    }

    /** Starts a new poll session if the current one has ended. */
    fun checkPosition() {
        // A missing, finished or cancelled job lets a new session start; an active one is left
        // running.
        if (refreshJob?.isActive == true) return
        refreshJob = viewModelScope.launch { pollSession(this@IncidentsViewModel, this) }
        pollingActive = true
    }

    /** Drops the "new" markers older than three minutes. */
    fun refreshUi() {
        val now = System.currentTimeMillis()
        // For example, a marker stamped 200000 ms ago fails the test and is dropped, while one
        // stamped 100000 ms ago is kept.
        state.update { it.copy(newAt = it.newAt.filterValues { stamp -> now - stamp < 180000L }) }
    }

    /**
     * Each setter returns at once and stores its value later, in a viewModelScope coroutine,
     * through the matching helper.
     */
    fun setSearchText(text: String) { viewModelScope.launch { setKey(this@IncidentsViewModel, text) } }
    fun setFireOnly(value: Boolean) { viewModelScope.launch { setEnabledMode0(this@IncidentsViewModel, value) } }
    fun setHideMasked(value: Boolean) { viewModelScope.launch { setEnabledMode1(this@IncidentsViewModel, value) } }
    fun setHideResourceOrders(value: Boolean) { viewModelScope.launch { setEnabledMode2(this@IncidentsViewModel, value) } }
    fun setHideMisc(value: Boolean) { viewModelScope.launch { setEnabledMode3(this@IncidentsViewModel, value) } }
    fun setHideCHP(value: Boolean) { viewModelScope.launch { setEnabledMode4(this@IncidentsViewModel, value) } }

    fun setActiveOnTop(value: Boolean) {
        // The UI flag changes immediately, and collectEnabled runs afterwards in its own
        // coroutine.
        state.update { it.copy(activeOnTop = value) }
        viewModelScope.launch { collectEnabled(this@IncidentsViewModel, value) }
    }

    /** Stored the way MultiLambda(4) stores it, under the repository's time-range key. */
    fun setTimeRange(range: TimeRange) {
        viewModelScope.launch { snapshotStore.edit { it[SettingsRepository.timeRangeKey] = range.value } }
    }

    suspend fun fetchFeed() {
        // Set before the network call so that loadData ignores repeat requests in the meantime.
        state.update { it.copy(isLoading = true) }
        try {
            val parser = ResponseParser(client, 7)
            // If the decoder returns another type, the cast throws ClassCastException, which is
            // handled by the generic catch below.
            val response = client.fetchJson("https://feed.example/anf/incidents.json", decode = parser) as IncidentResponse
            val now = System.currentTimeMillis()
            // Incidents first seen after the initial fetch get a "new" timestamp
            val stamps = buildMap {
                response.incidents.forEach { incident ->
                    if (seenIncidentIds.add(incident.uuid) && initialFetchDone) {
                        put(incident.uuid, now)
                    }
                }
            }
            // Set after the stamps are built, so the first response never produces markers.
            initialFetchDone = true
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
            // Runs after the state update. If the write throws, the fresh list stays visible, but
            // the catch below still sets the offline error.
            withContext(Dispatchers.IO) { saveSnapshot(this@IncidentsViewModel, response) }
        } catch (err: kotlin.coroutines.cancellation.CancellationException) {
            // isLoading is reset before rethrowing, so a cancelled fetch does not block later
            // loadData calls, and cancellation still propagates.
            state.update { it.copy(isLoading = false) }
            throw err
        } catch (err: Exception) {
            // The current incident list is kept on failure. noConnection is set only for lookup,
            // connect and timeout failures; a ClassCastException, for example, leaves it false.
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
            // The read happens on the IO dispatcher. A null result means there is nothing to
            // restore, and state is left untouched.
            val snapshot = withContext(Dispatchers.IO) { readSnapshot(viewModel) }
            if (snapshot != null) {
                viewModel.state.update { current ->
                    // A fetched feed always wins over the stored snapshot
                    if (current.fetchedAt != 0L) return@update current
                    // snapshot.first becomes fetchedAt, and fromSnapshot marks the list as stored
                    // data until fetchFeed resets it to false.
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
