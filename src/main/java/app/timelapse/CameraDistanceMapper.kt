package app.timelapse

import app.model.Camera

// Pairs each camera with its distance in meters to (lat, lon).
class CameraDistanceMapper(val lat: Double, val lon: Double) : (Camera) -> Pair<Camera, Double> {
    /**
     * Distance is computed once, so later filtering and sorting reuse it.
     */
    override fun invoke(camera: Camera): Pair<Camera, Double> {
        val distance = camera.distanceMetersTo(lat, lon)
        return Pair(camera, distance)
    }
}
