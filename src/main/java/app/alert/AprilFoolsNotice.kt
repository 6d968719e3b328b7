package app.alert

import android.content.SharedPreferences

import java.time.ZoneId
import java.time.ZonedDateTime

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object AprilFoolsNotice {

  /**
   * Dates are read in this zone, so April 1 follows its calendar rather than the device's.
   */
  val zone: ZoneId = ZoneId.of("America/Los_Angeles")

  var prefs: SharedPreferences? = null

  private val _state = MutableStateFlow(SettingsState(seenYear = 0, forceShow = false, dismissed = false))
  private val repository: StateFlow<SettingsState> = _state.asStateFlow()
  val state: MutableStateFlow<SettingsState> get() = _state

  const val latitude: Double = 34.24013443742081
  const val longitude: Double = -118.18845683306868
  fun getRepository() = repository

  /** The state flow, as a lazy initializer hands it out. */
  fun initialize(): MutableStateFlow<SettingsState> = state

  /** The mile marker was opened: the notice counts as seen. */
  fun updateState() = markSeen()

  /** Records that the notice was seen: a forced notice is dismissed, otherwise this year is stored. */
  fun markSeen() {
    val now = ZonedDateTime.now(zone)
    val value = _state.value
    // Dismissing a forced notice leaves the stored year untouched, so the dated notice can still
    // appear.
    if (value.forceShow) {
      _state.value = value.copy(dismissed = true)
      return
    }
    // Without prefs the year is kept only in memory and is lost on restart.
    prefs?.edit()?.putInt("seen_year", now.year)?.apply()
    _state.value = value.copy(seenYear = now.year)
  }

  fun shouldShowNotice(settings: SettingsState): Boolean {
    val now = ZonedDateTime.now(zone)
    if (settings.forceShow) {
      // A forced notice stays until it is dismissed.
      return !settings.dismissed
    } else {
      if (now.monthValue == 4 && now.dayOfMonth == 1 && settings.seenYear != now.year) {
        return true
      }
      return false
    }
  }
}
