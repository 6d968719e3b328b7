/*
 * Applies an incident focus: stores it, rebuilds the incident-focus source and fades, then moves
 * the camera. Entering a new focus flies to its site, and clearing focus flies back to the camera
 * saved before it. A non-null focus also clears focusState and sets ready.
 */
package app.map

import androidx.compose.runtime.MutableState
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSourceAs

fun MapStylePlugin.updateIncidentFocus(focus: IncidentFocus?, focusState: MutableState<IncidentFocus?>) {
    if (focus != null) focusState.value = null
    val prev = selectedSite
    selectedSite = focus
    style?.getSourceAs<GeoJsonSource>("incident-focus")?.featureCollection(unitFeatures())
    applyFadeOpacity()
    if (focus != null) ready = true
    if (focus != null && (prev == null || prev.uuid != focus.uuid)) {
        // Dismiss any open selection without the return animation before flying to the focus.
        if (getSelectedCode() != null || getHighlightCode() != null) {
            clearSelection(false)
        }
        // Only the first focus in a chain saves the camera, so switching between foci still
        // returns to the view before any focus.
        if (cameraBeforeFocus == null) cameraBeforeFocus = currentCamera()
        flyTo(siteCamera(focus), 500)
    } else if (focus == null && prev != null) {
        // Returning from focus: restore the stashed camera.
        cameraBeforeFocus?.let { flyTo(it, 500) }
        cameraBeforeFocus = null
    }
    updateCameraMoved()
}
