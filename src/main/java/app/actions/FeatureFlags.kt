package app.actions

import app.alert.SettingsState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Process-wide flags. The three StateFlows start false and are shared by all collectors.
 */
object FeatureFlags {
    /** Taps on the version row so far; the seventh reveals [aprilFoolsEnabled]. */
    @JvmField
    var pendingLoads: Int = 0

    @JvmField val aprilFoolsEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)
    @JvmField val offlineModeEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)
    @JvmField val debugOverlayEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    // The names the settings screen reads them by: the version row's reveal, and a pending scroll
    // to About.
    val aboutInfo: MutableStateFlow<Boolean> get() = aprilFoolsEnabled
    val showAbout: MutableStateFlow<Boolean> get() = offlineModeEnabled

    /** A single "April Fool's" label while the mode is on, otherwise nothing. */
    fun aprilFoolsMessages(april: SettingsState): List<String> {
        return listOfNotNull(if (april.enabled) "April Fool's" else null)
    }
}
