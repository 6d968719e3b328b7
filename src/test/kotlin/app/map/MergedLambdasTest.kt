package app.map

import androidx.datastore.preferences.core.mutablePreferencesOf
import app.alert.MapLambdas
import app.model.Camera
import app.model.RosterUnit
import app.settings.AppSettings
import app.settings.SettingsChangeHandler
import app.settings.SettingsStore
import java.time.LocalDate
import java.util.Locale
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The R8-merged lambdas of the map and settings: what each kind computes from its argument. */
class MergedLambdasTest {
    @Serializable
    private data class Entry(val a: Int)

    @Test
    fun mapValuesAreFormattedAndCheckedAsTheScreensShowThem() {
        // The covered box includes its edges.
        assertEquals(listOf(true, false), listOf(Camera("c1", lat = 33.95, lon = -117.3), Camera("c2", lat = 34.9, lon = -118.0)).map { MapLambdas(5)(it) })
        val saved = Locale.getDefault()
        try {
            Locale.setDefault(Locale.forLanguageTag("tr"))
            assertEquals("Istanbul", MapLambdas(8)("istanbul"))
            Locale.setDefault(Locale.US)
            assertEquals("12,346 ft", MapLambdas(14)(12345.6))
        } finally {
            Locale.setDefault(saved)
        }
        assertEquals("250 knots", MapLambdas(15)(250.4))
        assertEquals("20270101", MapLambdas(11)(MapLambdas(10)(LocalDate.of(2026, 12, 31))))
        assertEquals("u-E12", MapActionLambda(29)(RosterUnit(code = "E12")))
        assertEquals("u-7", MapActionLambda(29)(RosterUnit(id = 7, code = "E12")))
    }

    @Test
    fun settingChangesWriteTheirOwnSetting() {
        val settings = AppSettings(night = true)
        assertEquals("map", (SettingsChangeHandler("map", 12)(settings) as AppSettings).startupView)
        assertEquals("right", (SettingsChangeHandler("right", 13)(settings) as AppSettings).handedness)
        // The legacy night flag follows the choice; no choice falls back to "never".
        assertTrue((SettingsChangeHandler("always", 14)(AppSettings()) as AppSettings).night)
        assertEquals("never", (SettingsChangeHandler(null, 14)(settings) as AppSettings).nightModeValue)

        // Kind 0 is the settings file's DataStore edit; no blob removes the key.
        val prefs = mutablePreferencesOf(SettingsStore.prefsDataStore to "old")
        SettingsChangeHandler("{\"theme\":\"x\"}", 0)(prefs)
        assertEquals("{\"theme\":\"x\"}", prefs[SettingsStore.prefsDataStore])
        SettingsChangeHandler(null, 0)(prefs)
        assertNull(prefs[SettingsStore.prefsDataStore])

        // The incidents' Json skips unknown keys but stays strict.
        val json = Json { MapActionLambda(24)(this as JsonBuilder) }
        assertEquals(Entry(1), json.decodeFromString(Entry.serializer(), """{"a":1,"b":"x"}"""))
        assertTrue(runCatching { json.decodeFromString(Entry.serializer(), """{a:1}""") }.isFailure)
    }
}
