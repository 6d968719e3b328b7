package app.actions

import app.alert.SettingsState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Process-wide flags. The three StateFlows start false and are shared by all collectors.
 */
object FeatureFlags {
    @JvmField
    var emailSignInProfiles: Int = 0

    val aprilFoolsEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val offlineModeEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val debugOverlayEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** A single "April Fool's" label while the mode is on, otherwise nothing. */
    fun aprilFoolsMessages(april: SettingsState): List<String> {
        return listOfNotNull(if (april.enabled) "April Fool's" else null)
    }
}
