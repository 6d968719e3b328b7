// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps.plugin.attribution

import android.view.Gravity
import com.mapbox.maps.MapView

/** Where the attribution button sits: a Gravity and margins in pixels. */
class AttributionSettings {
    var position: Int = Gravity.BOTTOM or Gravity.START
    var marginLeft = 0f
    var marginBottom = 0f
}

class AttributionPlugin {
    val settings = AttributionSettings()

    fun updateSettings(block: AttributionSettings.() -> Any?) {
        settings.block()
    }
}

val MapView.attribution: AttributionPlugin get() = plugin(AttributionPlugin::class.java) { AttributionPlugin() }
