package app.remote

import android.content.SharedPreferences
import app.auth.AgencyAuth
import app.http.HostOverride
import app.model.ResultSet
import app.model.UnitFilter
import app.model.UnitsResponse
import R6.a
import R6.c
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import kotlinx.serialization.json.Json
import okhttp3.Request

object UnitsRepository {
    /**
     * SupervisorJob keeps the scope usable after one poll fails; Main.immediate keeps flow and job
     * updates on the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /** ConfigLambda(24)'s settings: unknown keys skipped, lenient, bad values coerced, absent nulls allowed. */
    val json: Json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true; explicitNulls = false }
    var active = false
    private var refreshJob: Job? = null

    internal val unitsFlow = MutableStateFlow(UnitsState())
    val unitsStateFlow: StateFlow<UnitsState> = unitsFlow.asStateFlow()
    internal val settingsFlow = MutableStateFlow(UnitFilter())
    val settingsStateFlow: StateFlow<UnitFilter> = settingsFlow.asStateFlow()

    /**
     * Must be assigned before saveSettings runs, or the lateinit access throws.
     */
    lateinit var prefs: SharedPreferences

    val httpClient: R6.z_2 = run {
        val b = R6.y_2()
        b.a(15L, TimeUnit.SECONDS)
        b.c(30L)
        // Unset on a device; here it points the backend host at the stub server.
        b.addInterceptor(HostOverride)
        b.build()
    }

    val client: OkHttpClient get() = httpClient

    /**
     * GET https://backend.example/app/units with the token. Gives the decoded feed, or null on any
     * failure, and whether the server rejected the token (401).
     */
    fun fetchUnits(token: String): Pair<UnitsResponse?, Boolean> = runCatching {
        val request = Request.Builder()
            .url("https://backend.example/app/units")
            .header("Authorization", "Bearer $token")
            .build()
        client.newCall(request).execute().use { response ->
            when {
                response.code == 401 -> null to true
                !response.isSuccessful -> null to false
                else -> json.decodeFromString(UnitsResponse.serializer(), response.body!!.string()) to false
            }
        }
    }.getOrElse { null to false }

    /** ETAs of the units named by [codes] to the incident [uuid]; blank codes are not sent. */
    suspend fun fetchEtas(uuid: String, codes: List<String?>): UnitEtaResult = coroutineScope {
        UnitEtaRequest(uuid, ArrayList(codes.mapNotNull { it?.trim()?.takeIf(String::isNotEmpty) }))(this)
    }

    suspend fun refreshUnits() {
        val token = AgencyAuth.readToken()
        if (token == null) {
            unitsFlow.value = UnitsState(needsSignIn = true)
            return
        }
        // first: the fetched units, second: whether the token was rejected
        val result = withContext(Dispatchers.IO) { fetchUnits(token) }
        // A rejected token is deleted and sign-in cleared; the whole state is replaced, so the
        // last snapshot is dropped too.
        if (result.second) {
            AgencyAuth.prefs.edit().remove("token").apply()
            AgencyAuth.loggedIn.value = false
            unitsFlow.value = UnitsState(needsSignIn = true)
            return
        }
        val data = result.first
        if (data != null) {
            // A full replacement also clears earlier failed and needsSignIn flags.
            unitsFlow.value = UnitsState(
                snapshot = ResultSet(data, System.currentTimeMillis()),
                nextAt = System.currentTimeMillis() + 60_000L
            )
        } else {
            // A failure keeps the last snapshot and only flags it; for example, at t=1000 nextAt
            // becomes 61000.
            unitsFlow.update { it.copy(failed = true, nextAt = System.currentTimeMillis() + 60_000L) }
        }
    }

    /**
     * The flow updates at once, while apply() writes the prefs asynchronously. Sources is stored
     * by its enum name.
     */
    /** The units filter as the start reads and writes it (the settings flow). */
    val state: MutableStateFlow<UnitFilter> get() = settingsFlow

    /** Writes the current filter to prefs, so the stored keys match what was loaded. */
    suspend fun persist() = saveSettings(settingsFlow.value)

    fun saveSettings(settings: UnitFilter) {
        settingsFlow.value = settings
        prefs.edit()
            .putString("search", settings.search)
            .putBoolean("available", settings.available)
            .putBoolean("committed", settings.committed)
            .putBoolean("oos", settings.oos)
            .putBoolean("oosOnMap", settings.oosOnMap)
            .putString("sources", settings.sources.name)
            .apply()
    }

    // Starts polling while active and signed in, stops it otherwise.
    fun syncRefreshJob() {
        val shouldRun = active
            && AgencyAuth.verifiedState.value
            && AgencyAuth.loggedInState.value
        when {
            // An existing job is left running, so repeated calls never start a second loop.
            shouldRun && refreshJob == null ->
                refreshJob = scope.launch { pollUnits() }
            !shouldRun ->
                refreshJob?.cancel().also { refreshJob = null }
        }
    }
}
