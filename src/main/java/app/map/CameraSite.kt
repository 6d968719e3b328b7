package app.map

/**
 * One named location holding every camera marker listed for it.
 */
internal data class CameraSite(
    val name: String,
    val lat: Double,
    val lon: Double,
    val cameras: List<CameraMarkerInfo>,
)
