// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps.plugin.logo

import android.view.Gravity
import com.mapbox.maps.MapView

/** Where the logo sits: a Gravity and margins in pixels. */
class LogoSettings {
    var position: Int = Gravity.BOTTOM or Gravity.START
    var marginLeft = 0f
    var marginBottom = 0f
}

class LogoPlugin {
    val settings = LogoSettings()

    fun updateSettings(block: LogoSettings.() -> Any?) {
        settings.block()
    }
}

val MapView.logo: LogoPlugin get() = plugin(LogoPlugin::class.java) { LogoPlugin() }
