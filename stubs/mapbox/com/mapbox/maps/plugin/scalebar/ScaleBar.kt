// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps.plugin.scalebar

import com.mapbox.maps.MapView

class ScaleBarPlugin {
    var enabled = true
}

val MapView.scalebar: ScaleBarPlugin get() = plugin(ScaleBarPlugin::class.java) { ScaleBarPlugin() }
