package app.map

import app.settings.AppSettings
import app.settings.SettingsStore

/**
 * The map's layers that the user switches on and off. [label] is the key in
 * [AppSettings.layers]; a layer with no entry there is shown when [defaultVisible].
 */
enum class FeedType(val label: String, private val title: String, val defaultVisible: Boolean) {
    INCIDENTS("incidents", "Incidents", true),
    AIRCRAFT("aircraft", "Aircraft", true),
    LIGHTNING("lightning", "Lightning", false),
    CAMERAS("cameras", "Cameras", false),
    MILE_MARKERS("mileMarkers", "Mile Markers", false),
    UNITS("units", "Units", false);

    val id: String get() = label

    fun isEnabled(settings: AppSettings): Boolean = settings.layers[label] ?: defaultVisible

    fun isEnabledIn(settings: AppSettings): Boolean = isEnabled(settings)

    @Suppress("UNUSED_PARAMETER")
    fun displayName(settings: AppSettings): String = title
}

typealias Filter = FeedType
typealias MapLayer = FeedType
typealias Scene = FeedType

/** Flips a layer in the saved settings. */
object FeedLayers {
    fun toggle(type: FeedType) = SettingsStore.update(FilterToggle(type, 1))
}

fun toggleLayer(type: FeedType) = FeedLayers.toggle(type)
