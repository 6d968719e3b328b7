/*
 * Runs ArchiveApi and RecentIncidentsApi against StubServerRule's server and decodes each feed
 * into the app's models: incidents, the recording manifest, a day's index, streams, site settings
 * and lightning. The second test checks that last-seen entries missing fields are dropped. It then
 * stops the server to see which fetch returns null and which one throws.
 */
package app.remote

import app.model.AppStreams
import app.model.IncidentResponse
import app.model.LightningFeed
import app.model.RecordingManifest
import java.io.File
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import start.StubServerRule

/** The app's fetch code against the stub that stands in for its servers. */
class FeedsTest {
    @get:Rule val stub = StubServerRule()
    private val api = ArchiveApi()

    @Test
    fun feedsDecodeWithTheAppsModels() = runBlocking {
        val incidents = api.fetchJson("https://feed.example/anf/incidents.json", decode = ResponseParser(api, 7)) as IncidentResponse
        assertTrue(incidents.incidents.isNotEmpty())
        val manifest = api.fetchJson("https://feed.example/index/manifest.json", decode = ResponseParser(api, 3)) as RecordingManifest
        // The day fetched is the manifest's first date, so the stub must list at least one.
        val day = api.fetchArchiveIndex(manifest.dates.first())
        assertTrue(day.recordings.isNotEmpty())
        assertTrue(day.hourly.orEmpty().values.all { it.size == 24 })
        val streams = api.fetchJson("https://streams.example/data/app-streams.json", decode = ResponseParser(api, 4)) as AppStreams
        assertTrue(streams.staticStreams.isNotEmpty())
        // Site settings come back non-null exactly when the stub file contains app_alert, so this
        // follows whatever the stub holds.
        assertEquals(File("stubs/data/site-settings.json").readText().contains("app_alert"), api.fetchSiteSettings() != null)
        val aircraftApi = RecentIncidentsApi()
        // Lightning is fetched through RecentIncidentsApi's own client and decoded with its Json,
        // not through a fetch helper.
        val lightning = aircraftApi.json.decodeFromString(
            LightningFeed.serializer(),
            aircraftApi.client.newCall(okhttp3.Request.Builder().url("https://archive.example/anf/lightning.json").build()).execute().use { it.body!!.string() },
        )
        assertTrue(lightning.strikes.orEmpty().isNotEmpty())
    }

    @Test
    fun aBadLastSeenEntryIsSkippedAndAnUnreachableServerFails() = runBlocking {
        val seen = RecentIncidentsApi().parseLastSeen(
            """{"last_seen":[{"hex":"a1b2c3","lat":34.2,"lon":-118.1},{"lat":1},{"hex":"ff0000"}]}""",
        )
        // Only the entry with hex, lat and lon survives; one of the others lacks hex and the other
        // lacks a position.
        assertEquals(listOf("a1b2c3"), seen.map { it.hex })
        stub.server.stop()
        // With the server down, fetchSiteSettings yields null, while fetchArchiveIndex must throw
        // IOException.
        assertNull(api.fetchSiteSettings())
        try {
            api.fetchArchiveIndex("20250713")
            fail("an unreachable server must fail the fetch")
        } catch (expected: IOException) {
        }
    }
}
