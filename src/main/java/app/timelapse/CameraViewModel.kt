/*
 * Holds the camera list for the app and answers which cameras are near an incident. At creation
 * the model starts one fetch, FetchCamerasCoroutine, which writes camerasState; any failure leaves
 * the list empty. Both queries accept only fire incidents that have coordinates. They then keep
 * cameras inside a fixed latitude and longitude box that lie within eight miles of the incident.
 */
package app.timelapse

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.model.Camera
import app.model.Incident as Incident2
import app.remote.ArchiveApi as ArchiveClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// Eight miles, in meters.
private const val INCIDENT_NEAR_CAMERA_METERS = 12874.752

class CameraViewModel(app: Application) : AndroidViewModel(app) {
    val cameraClient = ArchiveClient()
    /**
     * Internal so that FetchCamerasCoroutine can write it. It starts empty, so a query made before
     * the fetch ends gives false or an empty list.
     */
    internal val camerasState = MutableStateFlow<List<Camera>>(emptyList())
    private val camerasFlow = camerasState.asStateFlow()
    val cameras: StateFlow<List<Camera>> get() = camerasFlow
    init {
        viewModelScope.launch {
            FetchCamerasCoroutine(this@CameraViewModel).invoke(this)
        }
    }

    fun isNearAnyCamera(incident: Incident2): Boolean {
        if (!incident.isFireIncident() || !incident.hasCoordinates()) return false
        // These checks turn the nullable coordinates into non-null values for the distance call.
        val lat = incident.latitude ?: return false
        val lon = incident.longitude ?: return false
        return camerasState.value.any {
            // A camera outside the box never counts, however close it is. For example, a camera 10
            // km away counts, while one 15 km away does not.
            it.lat in 33.95..34.85 &&
                it.lon in -118.85..-117.3 &&
                it.distanceMetersTo(lat, lon) <= INCIDENT_NEAR_CAMERA_METERS
        }
    }

    /** Whether the incident has a camera near it; see isNearAnyCamera. */
    fun hasNearby(incident: Incident2): Boolean = isNearAnyCamera(incident)

    fun findNearbyCameras(incident: Incident2): List<Camera> {
        if (!incident.isFireIncident() || !incident.hasCoordinates()) return emptyList()
        val lat = incident.latitude ?: return emptyList()
        val lon = incident.longitude ?: return emptyList()
        // Distance is worked out only for cameras inside the box. The result runs from nearest to
        // farthest, and sortedBy keeps list order for equal distances.
        return camerasState.value
            .asSequence()
            .filter { it.lat in 33.95..34.85 && it.lon in -118.85..-117.3 }
            .map(CameraDistanceMapper(lat, lon))
            .filter(CameraDistanceFilter(INCIDENT_NEAR_CAMERA_METERS))
            .sortedBy { it.second }
            .map { it.first }
            .toList()
    }
}
