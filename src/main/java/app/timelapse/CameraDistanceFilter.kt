package app.timelapse

import app.model.Camera

// Keeps only cameras whose distance is within dist.
class CameraDistanceFilter(val dist: Double) : (Pair<Camera, Double>) -> Boolean {
    override fun invoke(marker: Pair<Camera, Double>): Boolean {
        // Inclusive: a camera exactly at dist is kept.
        return marker.second <= dist
    }
}
