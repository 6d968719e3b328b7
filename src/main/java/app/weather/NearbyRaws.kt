package app.weather

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the National Weather Service page for the point, which lists the weather stations (RAWS
 * among them) near it. Nothing happens when no app takes the link.
 */
fun openNearbyRaws(context: Context, latitude: Double, longitude: Double) {
    runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://forecast.weather.gov/MapClick.php?lat=$latitude&lon=$longitude")))
    }
}
