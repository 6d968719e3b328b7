package app.actions

import app.alert.SettingsState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Process-wide flags. The three StateFlows start false and are shared by all collectors.
 */
object FeatureFlags {
    /** Taps on the version row so far; the seventh reveals [aboutInfo]. */
    @JvmField
    var versionTaps: Int = 0

    /** The version row's reveal (the version dialog), and a pending scroll to About. */
    @JvmField val aboutInfo: MutableStateFlow<Boolean> = MutableStateFlow(false)
    @JvmField val showAbout: MutableStateFlow<Boolean> = MutableStateFlow(false)
    @JvmField val debugOverlayEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** A single "April Fool's" label while the mode is on, otherwise nothing. */
    fun aprilFoolsMessages(april: SettingsState): List<String> {
        return listOfNotNull(if (april.enabled) "April Fool's" else null)
    }
}
