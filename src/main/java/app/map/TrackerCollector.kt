package app.map

import app.settings.SettingsStore

// Pass settings changes to the tracker
class TrackerCollector(
    private val tracker: AircraftViewModel,
) {

    suspend fun collect() {
        // Each settings value delivered here is passed to tracker.onSettingsChanged.
        SettingsStore.settingsFlow.collect { tracker.onSettingsChanged(it) }
    }
}
