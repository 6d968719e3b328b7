package app.map

import app.settings.SettingsStore

// Pass settings changes to the tracker
class TrackerCollector(
    private val tracker: AircraftViewModel,
) {

    suspend fun collect() {
        // Each settings value delivered here is passed to tracker.onSettingsChanged.
        D6.N_2.i(D6.I_2(SettingsStore.settingsFlow)).c(tracker::onSettingsChanged)
    }
}
