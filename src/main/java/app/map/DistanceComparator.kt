package app.map

import app.alerts.ui.AlertUiEncoder
import app.model.Incident as Incident2

// Sorts by distance from the given point, nearest first.
fun List<CameraSite>.sortedByDistanceTo(lat: Double, lng: Double): List<CameraSite> =
    sortedBy { AlertUiEncoder.haversineMeters(lat, lng, it.latitude, it.longitude) }

/**
 * Every incident must carry a latitude and longitude; a null one throws during sorting.
 */
fun List<Incident2>.sortedByDistanceTo2D(lat: Double, lng: Double): List<Incident2> =
    sortedBy { AlertUiEncoder.haversineMeters(lat, lng, it.latitude!!, it.longitude!!) }
