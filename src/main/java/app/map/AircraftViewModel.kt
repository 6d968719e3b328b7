/*
 * Polls an aircraft feed and a lightning feed while activeFeedCount is above zero, and publishes
 * the results, a cached aircraft list and a feed status through read-only StateFlows. Each
 * refreshAircraft pass fetches the feed, stores its metadata and contributor messages, appends
 * live positions to a per-hex track history, prunes that history to the last hour, publishes fresh
 * plus recently seen aircraft, merges an archived history and ends in updateStatus. updateStatus
 * derives the status from the last fetch outcome, the time of the last success and the feed's own
 * state, and also runs on its own timer. Both timers and the polling loops take their period from
 * refreshIntervalMs, which reads the latest feed's pollIntervalS.
 */
package app.map

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.boundary.BoundaryData
import app.model.Aircraft
import app.model.AircraftFeed
import app.model.Camera
import app.model.DateUtils.parseIsoToEpochMillis
import app.remote.RecentIncidentsApi
import app.remote.RemoteCache
import app.remote.fetchAircraft
import app.remote.fetchAircraftHistory
import app.remote.fetchLightning
import app.settings.SettingsStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AircraftViewModel(application: Application) : AndroidViewModel(application) {

    val api = RecentIncidentsApi()
    val photoApi = RecentIncidentsApi()
    private val cache = RemoteCache()

    /**
     * Read once, synchronously, when the view model is constructed; if the asset cannot be opened,
     * construction throws.
     */
    val boundary: BoundaryData = application.assets
        .open("anf-boundary.json")
        .use { BoundaryData(String(it.readBytes(), Charsets.UTF_8)) }

    val aircraftListState: StateFlow<List<Aircraft>>

    init {
        val aircraftList = MutableStateFlow<List<Aircraft>>(emptyList())
        viewModelScope.launch(Dispatchers.Default) {
            // The list starts empty and fills when this cache load on the Default dispatcher
            // finishes; nothing else writes it.
            aircraftList.value = cache.loadAircraft(application)
        }
        aircraftListState = aircraftList.asStateFlow()
    }

    private val _aircraftTracks = MutableStateFlow<List<Aircraft>>(emptyList())
    val aircraftTracksReader: StateFlow<List<Aircraft>> = _aircraftTracks.asStateFlow()
    private val _selectedAircraft = MutableStateFlow<AircraftFeed?>(null)
    val selectedAircraftReader: StateFlow<AircraftFeed?> = _selectedAircraft.asStateFlow()
    private val _status = MutableStateFlow<AircraftStatus>(DefaultStatus)
    val statusReader: StateFlow<AircraftStatus> = _status.asStateFlow()
    /**
     * Exposes the mutable flow so code in this module can set the status directly.
     */
    internal val status get() = _status
    private val _messages = MutableStateFlow<List<String>>(emptyList())
    val messagesReader: StateFlow<List<String>> = _messages.asStateFlow()
    /**
     * Per-hex samples, kept sorted oldest first and limited to the last hour by pruneHistory.
     */
    private val aircraftHistory = mutableMapOf<String, MutableList<TrackSample>>()
    /**
     * Returns the same mutable map behind a read-only type, not a copy, so readers see later
     * changes.
     */
    val trackHistory: Map<String, List<TrackSample>> get() = aircraftHistory
    // Bumped every time the track history changes
    private val _historyUpdated = MutableStateFlow(0)
    /**
     * pruneHistory increments this on every call, even when no sample was added or removed.
     */
    val refreshCountReader: StateFlow<Int> = _historyUpdated.asStateFlow()
    private val _nearbyList = MutableStateFlow<List<Aircraft>>(emptyList())
    private val _incidentList = MutableStateFlow<List<Aircraft>>(emptyList())
    val incidentListReader: StateFlow<List<Aircraft>> = _incidentList.asStateFlow()
    private val _lightningStrikes = MutableStateFlow<List<LightningStrike>>(emptyList())
    val lightningStrikesReader: StateFlow<List<LightningStrike>> = _lightningStrikes.asStateFlow()
    internal val lightningStrikes get() = _lightningStrikes
    private val _statusMap = MutableStateFlow<Map<String, AircraftPhoto?>>(emptyMap())
    val statusMapReader: StateFlow<Map<String, AircraftPhoto?>> = _statusMap.asStateFlow()
    internal val statusMap get() = _statusMap
    /**
     * Epoch milliseconds of the last recorded photo fetch per key; requestFeedStatus skips any key
     * recorded within the last 24 hours.
     */
    internal val lastFetchByKey = mutableMapOf<String, Long>()
    // The pending map target: a marker tag from a deep link or another screen, cleared once the
    // map has shown it.
    private val _error = MutableStateFlow<MapMarkerTag?>(null)
    val errorState: StateFlow<MapMarkerTag?> = _error.asStateFlow()
    /**
     * This getter and the next three all return the same _error flow, so writing through any of
     * them changes errorState.
     */
    val errorMutable get() = _error
    val pendingMapTarget get() = _error
    val selectedMarker get() = _error
    val highlightCodeState get() = _error

    // Camera feed (CameraFeedLoader): every camera, and the sites inside the boundary.
    val allCameras = MutableStateFlow<List<Camera>>(emptyList())
    val cameraSites = MutableStateFlow<List<CameraSite>>(emptyList())

    /**
     * Replaces any pending target with a UnitCode for this code.
     */
    fun showError(code: String) { _error.value = UnitCode(code) }

    /** The track of one aircraft, oldest sample first. */
    fun track(hex: String): List<TrackSample> = aircraftHistory[hex]?.toList() ?: emptyList()

    private var aircraftJob: Job? = null
    private var lightningJob: Job? = null
    private var lastUpdated = 0L
    private var dataSource: String? = null
    /**
     * The polling loops run only while this is above zero, and a change has no effect until
     * updateFeedJobs is called.
     */
    var activeFeedCount = 0
    /**
     * Seeded from the current settings, so the first collected value triggers a refresh only if
     * showAllAircraft has already changed.
     */
    var featureEnabled = SettingsStore.current().showAllAircraft

    init {
        viewModelScope.launch {
            SettingsStore.settingsFlow.collect { settings ->
                if (settings.showAllAircraft != featureEnabled) {
                    featureEnabled = settings.showAllAircraft
                    refreshAircraft()
                }
                updateFeedJobs()
            }
        }
        viewModelScope.launch {
            while (true) {
                delay(refreshIntervalMs)
                // refreshIntervalMs is read again on each pass, so the status can turn offline
                // even while no feed job is polling.
                updateStatus()
            }
        }
    }

    /** One settings value: refreshes at once when showAllAircraft flips, then updates the feed jobs. */
    suspend fun onSettingsChanged(settings: app.settings.AppSettings) {
        if (settings.showAllAircraft != featureEnabled) {
            featureEnabled = settings.showAllAircraft
            refreshAircraft()
        }
        updateFeedJobs()
    }

    /**
     * Idempotent: a job that is still active is left running, so repeated calls never start a
     * second loop, and a stopped feed's job is cancelled and cleared.
     */
    fun updateFeedJobs() {
        val settings = SettingsStore.current()
        val shouldRun = activeFeedCount > 0

        if (shouldRun && Scene.AIRCRAFT.isEnabled(settings)) {
            if (aircraftJob?.isActive != true) {
                aircraftJob = viewModelScope.launch {
                    // The interval is re-read after each refresh, so a new pollIntervalS from the
                    // feed applies from the next cycle.
                    while (true) { refreshAircraft(); delay(refreshIntervalMs) }
                }
            }
        } else { aircraftJob?.cancel(); aircraftJob = null }

        if (shouldRun && Scene.LIGHTNING.isEnabled(settings)) {
            if (lightningJob?.isActive != true) {
                lightningJob = viewModelScope.launch {
                    while (true) {
                        // A failed or null fetch leaves the last published strikes in place.
                        runCatching { api.fetchLightning() }.getOrNull()?.let { _lightningStrikes.value = it }
                        delay(refreshIntervalMs)
                    }
                }
            }
        } else { lightningJob?.cancel(); lightningJob = null }
    }

    // Fetches the photo of an aircraft at most once a day per hex
    fun requestFeedStatus(key: String) {
        val last = lastFetchByKey[key]
        // 86 400 000 ms is 24 hours: a key fetched 23 hours ago is skipped, one fetched 25 hours
        // ago is fetched again.
        if (last != null && System.currentTimeMillis() - last < 86_400_000L) return
        // PlanePhotoFetcher records the time only on success, so a failed fetch is retried on the
        // next call.
        viewModelScope.launch { PlanePhotoFetcher(this@AircraftViewModel, key).fetch() }
    }

    fun fetchDetailsIfStale(hex: String) = requestFeedStatus(hex)

    /**
     * Uses the feed's pollIntervalS only when it is positive, clamps it to 1 to 30 seconds and
     * truncates to whole seconds, else 5 s: 0.5 gives 1000 ms, 7.8 gives 7000 ms, 45 gives 30 000
     * ms.
     */
    internal val refreshIntervalMs: Long
        get() = (_selectedAircraft.value?.pollIntervalS?.takeIf { it > 0 }
            ?.coerceIn(1.0, 30.0)?.toLong() ?: 5L) * 1000L

    internal suspend fun fetchHistory() {
        if (System.currentTimeMillis() - lastHistoryFetchTime < 30_000L) return
        // The time is recorded before the request, so a failed fetch also waits the full 30
        // seconds before the next try.
        lastHistoryFetchTime = System.currentTimeMillis()
        val historyResult = runCatching {
            api.fetchAircraftHistory("https://archive.example/anf/aircraft-history.json")
        }.getOrNull() ?: return
        historyResult.aircraft?.forEach { (hex, track) ->
            val samples = aircraftHistory.getOrPut(hex) { mutableListOf() }
            track.samples?.forEach { s ->
                val time = parseIsoToEpochMillis(s.posTime) ?: return@forEach
                val lat = s.lat ?: return@forEach
                val lon = s.lon ?: return@forEach
                // Drops an archived sample within 30 s of any stored one, so it does not duplicate
                // a live position: with a sample at t, one at t+20 000 ms is dropped and one at
                // t+30 000 ms is kept.
                if (samples.any { Math.abs(it.timeMs - time) < 30_000L }) return@forEach
                samples.add(TrackSample(time, lat, lon, s.altFt, s.gsKt))
            }
        }
        pruneHistory()
    }

    private var lastHistoryFetchTime = 0L

    private fun pruneHistory() {
        val cutoff = System.currentTimeMillis() - 3_600_000L
        aircraftHistory.values.forEach { samples ->
            samples.removeAll { it.timeMs < cutoff }
            // Archived samples are appended out of order, so each list is re-sorted to keep oldest
            // first.
            if (samples.size > 1) samples.sortBy { it.timeMs }
        }
        // Removing emptied entries keeps hexes with no sample in the last hour out of
        // trackHistory.
        aircraftHistory.entries.removeAll { it.value.isEmpty() }
        _historyUpdated.value++
    }

    internal fun updateStatus() {
        val nowMs = System.currentTimeMillis()
        val hasFetched = lastUpdated > 0L
        val fs = _selectedAircraft.value?.feedStatus
        val observedAtMs = _selectedAircraft.value?.updatedAt?.let { parseIsoToEpochMillis(it) }
        // Checked in order: a thrown fetch, a failed server response, nothing fetched yet, no
        // success within max(30 s, three intervals), then the feed's state and age. A 5 s interval
        // gives a 30 s limit, a 20 s interval 60 s.
        val newStatus: AircraftStatus = when {
            dataSource == "offline" ->
                OfflineStatus(lastUpdated.takeIf { it > 0 })
            dataSource == "server" ->
                Unavailable(fs?.message, observedAtMs)
            // Nothing fetched yet: keep the current status
            !hasFetched ->
                _status.value
            nowMs - lastUpdated > maxOf(30_000L, refreshIntervalMs * 3) ->
                OfflineStatus(lastUpdated)
            fs?.state == "down" ->
                Unavailable(fs.message, observedAtMs)
            fs?.state == "degraded" ->
                DegradedStatus
            // Unknown states count as OK when the observation time is missing or at most two
            // minutes old; older ones fall through to Unavailable.
            fs?.state == "ok" || observedAtMs == null || (nowMs - observedAtMs) <= 120_000L ->
                OkStatus
            else -> Unavailable(fs?.message, observedAtMs)
        }
        _status.value = newStatus
    }

    internal suspend fun refreshAircraft() {
        val result = try {
            api.fetchAircraft(SettingsStore.current().showAllAircraft)
        } catch (e: CancellationException) {
            // Rethrown so cancelling the polling job stops the loop instead of being recorded as
            // offline.
            throw e
        } catch (e: Exception) {
            dataSource = "offline"
            updateStatus()
            // Returns before touching the lists, so the last published aircraft stay on the map.
            return
        }

        if (!result.success) {
            dataSource = "server"
            // Only the feed status is merged into the stored feed; lastUpdated is left unchanged.
            result.feed?.feedStatus?.let { fs ->
                _selectedAircraft.value = (_selectedAircraft.value ?: AircraftFeed())
                    .copy(feedStatus = fs)
            }
        } else {
            // A successful result must carry a feed; otherwise this throws.
            val feed = result.feed!!
            // Keeps only the feed's metadata; its aircraft go into the track history and
            // aircraftTracks.
            _selectedAircraft.value = feed.copy(aircraft = null)
            feed.contributors?.filter { it.isNotBlank() }
                ?.takeIf { it.isNotEmpty() }
                ?.let { _messages.value = it }
            dataSource = null
            // updateStatus measures staleness from this time.
            lastUpdated = System.currentTimeMillis()
            val list = feed.aircraft ?: emptyList()
            list.forEach { aircraft ->
                val time = parseIsoToEpochMillis(aircraft.posTime) ?: return@forEach
                val lat = aircraft.lat ?: return@forEach
                val lon = aircraft.lon ?: return@forEach
                val samples = aircraftHistory.getOrPut(aircraft.hex) { mutableListOf() }
                // Live positions are deduplicated only by exact timestamp, unlike the 30-second
                // window in fetchHistory.
                if (samples.any { it.timeMs == time }) return@forEach
                // Altitude is stored as null for aircraft on the ground.
                samples.add(TrackSample(time, lat, lon, if (aircraft.onGround == true) null else aircraft.altFt, aircraft.gsKt))
            }
            pruneHistory()
            val freshnessCutoffMs = 120_000L
            val staleCutoffMs = 90 * 60_000L
            val nowMs = System.currentTimeMillis()
            // Fresh means a position reported within the last two minutes.
            val freshAcs = list.filter {
                it.lat != null && it.lon != null &&
                    (parseIsoToEpochMillis(it.posTime)?.let { t -> (nowMs - t) <= freshnessCutoffMs } == true)
            }
            val freshHexes = freshAcs.map { it.hex }.toSet()
            // Nearby aircraft not in the fresh list: sticky ones always, others while recent enough
            val staleAcs = result.nearby.filter { ac ->
                ac.hasLastSeenReason() && ac.lat != null && ac.lon != null && ac.hex !in freshHexes &&
                    (ac.sticky == true ||
                        parseIsoToEpochMillis(ac.posTime)?.let { t -> (nowMs - t) <= staleCutoffMs } == true)
            }.distinctBy { it.hex }
            // Fresh aircraft come first, then the nearby ones not among them.
            _aircraftTracks.value = freshAcs + staleAcs
            // Runs at most once per 30 seconds and prunes the history again after merging.
            fetchHistory()
        }

        // Runs after both the successful and the failed-response branches.
        updateStatus()
    }


    /** Shows the unit or aircraft with [code] on the units map (CodeHandler 2). */
    fun select(code: String, navController: androidx.navigation.NavController) {
        // A new handler is built on each call and invoked once with the code.
        app.callbacks2.CodeHandler(this, navController, 2)(code)
    }
}
