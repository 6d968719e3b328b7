package telemetry

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

/**
 * Usage and crash events. The app names no collector for them, so each event goes to the device
 * log under the "Telemetry" tag as its name and properties. [prefs] keeps what must survive a
 * restart: the crash CrashHandler saved and how far process exits were reported.
 */
object Telemetry {
    lateinit var appContext: Context
    lateinit var prefs: SharedPreferences

    fun track(name: String, properties: Map<String, Any?>) {
        Log.i("Telemetry", if (properties.isEmpty()) name else "$name $properties")
    }

    fun logEvent(name: String, properties: Map<String, Any?>) = track(name, properties)
}
