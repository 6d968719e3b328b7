// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.maps.plugin.animation

import com.mapbox.common.Cancelable
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap

/** How a camera move is animated: its duration in ms, if set. */
data class MapAnimationOptions(val duration: Long?) {
    class Builder {
        private var durationMs: Long? = null

        fun duration(duration: Long) = apply { durationMs = duration }
        fun build() = MapAnimationOptions(durationMs)
    }

    companion object {
        @JvmStatic fun mapAnimationOptions(block: Builder.() -> Any?): MapAnimationOptions = Builder().apply { block() }.build()
    }
}

/** One camera move the code asked for: "flyTo" or "easeTo". */
data class CameraAnimation(val type: String, val options: CameraOptions, val animationOptions: MapAnimationOptions?)

/**
 * Camera moves. They take effect at once (the camera jumps to the end), and each is kept in
 * [animations].
 */
class CameraAnimationsPlugin internal constructor(private val map: MapboxMap) {
    private val moves = ArrayList<CameraAnimation>()

    val animations: List<CameraAnimation> get() = moves

    @JvmOverloads
    fun flyTo(options: CameraOptions, animationOptions: MapAnimationOptions? = null): Cancelable =
        move("flyTo", options, animationOptions)

    @JvmOverloads
    fun easeTo(options: CameraOptions, animationOptions: MapAnimationOptions? = null): Cancelable =
        move("easeTo", options, animationOptions)

    private fun move(type: String, options: CameraOptions, animationOptions: MapAnimationOptions?): Cancelable {
        moves.add(CameraAnimation(type, options, animationOptions))
        map.setCamera(options)
        return Cancelable {}
    }
}

val MapView.camera: CameraAnimationsPlugin
    get() = plugin(CameraAnimationsPlugin::class.java) { CameraAnimationsPlugin(mapboxMap) }
