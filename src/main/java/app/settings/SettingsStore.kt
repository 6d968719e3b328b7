/*
 * Holds the live AppSettings in a StateFlow and turns each change into a background save of the
 * whole JSON blob through saveSettings. Callers read through current() or settingsFlow and change
 * settings only through update(), which compares, emits, encodes and then launches the write, in
 * that order. exportSettings builds a shareable JSON envelope from the same in-memory state, not
 * from storage.
 */
package app.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.stringPreferencesKey
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/** The app's one preferences DataStore; the settings blob is its only key. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/**
 * Settings store. The full settings are a JSON blob persisted under ONE
 * Preferences DataStore key. Every update emits to [settingsFlow] at once
 * and launches a coroutine that rewrites the blob.
 */
public object SettingsStore {
  /** Application context — must be set before load/save. */
  public lateinit var appContext: Context

  /**
   * loadSettings looks up only this key, so blobs saved under any other name are never read and it
   * returns defaults instead.
   */
  public val prefsDataStore: Preferences.Key<String> = stringPreferencesKey("app_settings")

  /**
   * ignoreUnknownKeys lets a blob that holds keys AppSettings does not declare still decode.
   */
  public val json: Json = Json {
    ignoreUnknownKeys = true
    explicitNulls = true
  }

  /** Write-through scope. SupervisorJob so one failed save does not cancel
   *  the scope for every later settings write. */
  private val scope: CoroutineScope =
      CoroutineScope(SupervisorJob() + Dispatchers.Default)

  /** Serialises saves so they run in the order their updates were made. */
  private val saveMutex: Mutex = Mutex()

  /**
   * Starts at AppSettings(); the application's start sets it to the loaded settings, and after
   * that it changes only through update.
   */
  private val stateFlow: MutableStateFlow<AppSettings> = MutableStateFlow(AppSettings())

  val state: MutableStateFlow<AppSettings> get() = stateFlow

  suspend fun load(): AppSettings = loadSettings()

  public val settingsFlow: StateFlow<AppSettings> = stateFlow.asStateFlow()

  /** The current settings wrapped in the
   *  {app, format, exported_at, build, prefs} envelope. */
  public fun exportSettings(): String {
    // encodeDefaults makes every field appear in the export, because the serializer otherwise
    // skips fields equal to their defaults.
    val prefs = Json { encodeDefaults = true }.encodeToJsonElement(AppSettings.serializer(), stateFlow.value)
    val envelope: JsonObject = JsonObject(content =
        mapOf("app" to JsonPrimitive(value = "angeles-intel-android"), "format" to JsonPrimitive(value =
          1), "exported_at" to JsonPrimitive(value = Instant.now().toString()), "build" to
        JsonPrimitive(value = "1.2"), "prefs" to prefs))
    return Json { prettyPrint = true }.encodeToString(JsonObject.serializer(), envelope)
  }

  public fun current(): AppSettings = stateFlow.value

  // Names other callers use for the members above.
  val settings: StateFlow<AppSettings> get() = settingsFlow
  val flow: StateFlow<AppSettings> get() = settingsFlow
  val value: AppSettings get() = stateFlow.value
  fun getSettings(): AppSettings = current()
  fun updateSetting(transform: (AppSettings) -> AppSettings) = update(transform)

  fun setAutoPlayStreams(on: Boolean) = update { it.copy(autoplay = on) }
  fun setShowStreamDelay(on: Boolean) = update { it.copy(showStreamDelay = on) }
  fun setShowCadIncidents(on: Boolean) = update { it.copy(showIncidentsInTimeline = on) }

  /**
   * Replaces the settings with the ones in an export ([exportSettings]'s envelope); false, and
   * nothing changed, when [text] isn't one.
   */
  fun importSettings(text: String): Boolean {
    val prefs = runCatching {
      json.decodeFromJsonElement(AppSettings.serializer(), json.parseToJsonElement(text).jsonObject.getValue("prefs"))
    }.getOrNull() ?: return false
    update { prefs }
    return true
  }

  /** Apply [transform]; an unchanged result is neither emitted nor saved. */
  public fun update(transform: (AppSettings) -> AppSettings) {
    val updated = transform(stateFlow.value)
    if (updated == stateFlow.value) {
      return
    }
    stateFlow.value = updated
    // The blob is encoded before launching, so the saved text matches this exact snapshot even if
    // another update follows at once.
    val blob = json.encodeToString(AppSettings.serializer(), updated)
    scope.launch(start = CoroutineStart.UNDISPATCHED) { saveMutex.withLock { saveSettings(blob) } }
  }
}
