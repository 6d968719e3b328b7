/*
 * Plays live radio through MainActivity, with a StubHost serving an edited copy of stubs/data.
 * Channels are started and stopped from settings, the player strip, the stream list, the
 * notification's actions and audio focus changes. The tests read the StreamManager singleton:
 * connectionStates gives each URL's status, activeStreams its player, and pendingStreams and
 * pendingChannels what waits. Players run on their own threads while the main looper stays paused,
 * so waitFor polls by starting any LiveAudioService the app asked for and moving the looper clock
 * on. stopAll resets all of it after each test.
 */
package com.ralmevan.angelesintel.audio

import android.app.Application
import android.app.Notification
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.livestream.ChannelStatus
import app.livestream.StreamManager
import app.settings.AppSettings
import app.settings.SettingsStore
import app.terms.TermsAcceptance
import com.ralmevan.angelesintel.MainActivity
import java.io.File
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import start.StubHost

/**
 * Live radio from MainActivity: channels from the stub's stream list, each played by its own
 * player from the stub's live stream, and the notification of LiveAudioService.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LiveRadioTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * tac1 lies under the stub's offline path and forestNet under its live path; both are the keys
     * used in StreamManager's maps.
     */
    private val forestNet = "https://streams.example/live/anf-forest-net"
    private val tac1 = "https://streams.example/offline/anf-tac-1"
    /**
     * One temp folder per test instance. It is declared before rules because dataFolder() runs
     * while rules is being initialised.
     */
    private val data = kotlin.io.path.createTempDirectory("live-radio").toFile()
    private val compose = createEmptyComposeRule()
    /**
     * StubHost is the outer rule, so its setup runs before the compose rule's and its teardown
     * after. termsAccepted false leaves the terms unacknowledged until acknowledgeTerms runs.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(StubHost(dataFolder(), termsAccepted = false)).around(compose)

    /**
     * Filled in by hostStartsTheService and launch; either may still be null in stopAll if a test
     * never got that far.
     */
    private var service: ServiceController<LiveAudioService>? = null
    private var scenario: ActivityScenario<MainActivity>? = null

    /** stubs/data, with a Forest Net recording five minutes ago and a channel the stub doesn't stream. */
    private fun dataFolder(): String {
        val dir = File(data, "data")
        File("stubs/data").copyRecursively(dir)
        // Today's day file is named in Los Angeles time. The recording's time has its nanoseconds
        // dropped, so ISO_OFFSET_DATE_TIME writes whole seconds.
        val now = ZonedDateTime.now(ZoneId.of("America/Los_Angeles"))
        File(dir, "recordings/${now.format(DateTimeFormatter.ofPattern("yyyyMMdd"))}.json").writeText(
            """{"recordings": [{"key": "now-fn", "channel": "ANF Forest Net", "audio": "short.wav",
               "recorded_at": "${now.minusMinutes(5).withNano(0).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)}"}]}""",
        )
        val streams = File(dir, "app-streams.json")
        // Tac 1 is spliced in as the first element of static_streams by text replacement; if the
        // stub file lacks that exact opening text, replace changes nothing.
        streams.writeText(streams.readText().replace(
            "\"static_streams\": [",
            "\"static_streams\": [{\"display_name\": \"ANF Tactical 1\", \"short_name\": \"Tac 1\", \"url\": \"$tac1\"},",
        ))
        return dir.path
    }

    /** Each test starts from the defaults (the settings object outlives a test's application). */
    @Before
    fun defaults() = SettingsStore.update { AppSettings() }

    @After
    fun stopAll() {
        // StreamManager outlives the test, so its players are stopped here. The null-safe calls
        // cover tests that never launched or never started the service.
        StreamManager.stopAll()
        scenario?.close()
        service?.destroy()
        data.deleteRecursively()
    }

    private fun acknowledgeTerms() {
        // commit writes before load reads the prefs, and runBlocking waits for load, so the
        // acknowledgement is in effect before launch.
        TermsAcceptance.prefs.edit().putString("ack_version", TermsAcceptance.TOU_VERSION).commit()
        runBlocking { TermsAcceptance.load() }
    }

    /**
     * Starts MainActivity once the host has reported its network (the system calls the default
     * network callback); with [urls], resume-on-launch plays the channels that played last time.
     */
    private fun launch(vararg urls: String) {
        // Resume-on-launch reads autoplay and the playing list from settings, so both are set
        // before the activity starts.
        if (urls.isNotEmpty()) SettingsStore.update { it.copy(autoplay = true, playing = urls.toList()) }
        val network = app.getSystemService(ConnectivityManager::class.java)
        // Each registered callback gets onAvailable with the active network, as the system would
        // send it; activeNetwork must not be null here.
        shadowOf(network).networkCallbacks.forEach { it.onAvailable(network.activeNetwork!!) }
        scenario = ActivityScenario.launch(Intent(app, MainActivity::class.java))
    }

    private fun status(url: String) = StreamManager.connectionStates.value[url]?.status

    /** Waits with the device clock running on: the players' own threads wait on it. */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(15_000) {
        // Each poll first starts any service the app asked for. It then moves the paused main
        // looper's clock on by 50 ms, so delayed work comes due, for up to 15 000 ms in all.
        hostStartsTheService()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        condition()
    }

    private fun waitForStatus(url: String, status: ChannelStatus?) = waitFor { status(url) == status }

    /** The host's part: the service that startForegroundService asked for is created and started. */
    private fun hostStartsTheService() {
        while (true) {
            // Drains the started-service queue until it is empty; intents for other services are
            // dropped.
            val intent = shadowOf(app).nextStartedService ?: return
            if (intent.component?.className != LiveAudioService::class.java.name) continue
            // The controller is built and created once and kept in service. Each later intent goes
            // to the same instance through startCommand, as repeated startForegroundService calls
            // would.
            val started = service ?: Robolectric.buildService(LiveAudioService::class.java, intent).create().also { service = it }
            started.withIntent(intent).startCommand(0, 1)
        }
    }

    private fun notification(): Notification? = service?.get()?.let { shadowOf(it).lastForegroundNotification }

    /**
     * An absent title becomes the string "null", since toString is called on a nullable
     * CharSequence.
     */
    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    /** A notification action, sent as the system would: the intent reaches the service. */
    private fun tap(action: Notification.Action) {
        // send only queues the service intent; hostStartsTheService delivers it, and idle runs
        // what the service posts to the main thread.
        action.actionIntent.send()
        hostStartsTheService()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun autoManageInSettingsStartsAHeardChannelAndItsSwitchStopsIt() {
        acknowledgeTerms()
        launch()
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Settings").performClick()
        waitFor { compose.onAllNodes(hasText("Forest Net")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Auto-Manage Channels").performScrollTo().performClick()

        // Auto-manage starts Forest Net, the channel given a recording in dataFolder, and its
        // player and notification follow.
        waitForStatus(forestNet, ChannelStatus.LIVE)
        assertTrue(StreamManager.activeStreams.getValue(forestNet).player.isPlaying)
        assertEquals("Live: Forest Net", notification()?.title())

        // Its switch in settings turns it off again: no status and no active stream remain.
        compose.onNodeWithText("Forest Net").performScrollTo().performClick()
        compose.waitForIdle()
        assertNull(status(forestNet))
        assertTrue(StreamManager.activeStreams.isEmpty())
    }

    @Test
    fun theNotificationsPausePlayAndStopReachTheStreams() {
        acknowledgeTerms()
        launch(forestNet)
        waitForStatus(forestNet, ChannelStatus.LIVE)

        // actions[0] pauses while playing. The stream leaves activeStreams, and the notification
        // under id 717 takes its paused form, whose first action plays again.
        tap(notification()!!.actions[0])
        assertTrue(StreamManager.activeStreams.isEmpty())
        val paused = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).getNotification(717)
        assertEquals("Paused · Forest Net", paused.title())
        assertEquals("Play", paused.actions[0].title)

        tap(paused.actions[0])
        waitForStatus(forestNet, ChannelStatus.LIVE)

        // actions[1] stops everything: nothing active or pending remains, and the service stops
        // itself.
        tap(notification()!!.actions[1])
        assertTrue(StreamManager.activeStreams.isEmpty() && StreamManager.pendingStreams.isEmpty())
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
    }

    @Test
    fun unacknowledgedTermsKeepTheLastChannelsFromStarting() {
        // Forest Net is in the resume list, but the terms are not acknowledged here, so nothing
        // may play even after settings has loaded the channels.
        launch(forestNet)
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Settings").performClick()
        waitFor { compose.onAllNodes(hasText("Forest Net")).fetchSemanticsNodes().isNotEmpty() }
        compose.waitForIdle()
        assertTrue(StreamManager.activeStreams.isEmpty())
    }

    /** Waits for a channel of the scaffold's player by the parts of its label ("ANF Forest Net, Live"). */
    private fun player(vararg parts: String) = parts.map { hasContentDescription(it, substring = true) }.reduce { a, b -> a and b }.let { label ->
        waitFor { compose.onAllNodes(label).fetchSemanticsNodes().isNotEmpty() }
        // onNode expects one match, so the parts must pick out a single node.
        compose.onNode(label)
    }

    @Test
    fun thePlayersTapPlaysAChannelAndASecondTapStopsIt() {
        acknowledgeTerms()
        launch()
        // The trailing ", " matches the label whatever status follows it.
        player("ANF Forest Net, ").performClick()
        waitForStatus(forestNet, ChannelStatus.LIVE)
        player("ANF Forest Net, Live. Tap to stop")
        // The stub's live stream ends and is loaded again, so the label may pass Connecting.
        player("ANF Forest Net, ", "Tap to stop").performClick()
        compose.waitForIdle()
        assertNull(status(forestNet))
        player("ANF Forest Net, ", "Tap to play")
    }

    @Test
    fun theStreamListFromThePlayerTurnsAChannelOnAndOff() {
        acknowledgeTerms()
        launch()
        compose.onNodeWithText("Channels").performClick()
        waitFor { compose.onAllNodes(hasText("Tac 2")).fetchSemanticsNodes().isNotEmpty() }
        // The first tap switches Tac 2 on. The tap at the end switches it off, which must remove
        // both strips and stop the stream.
        compose.onNodeWithText("Tac 2").performScrollTo().performClick()
        // The stream list's own strip, over the player's.
        waitFor { compose.onAllNodes(hasContentDescription("ANF Tactical 2, ", substring = true)).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(hasContentDescription("ANF Tactical 2, ", substring = true)).onLast().performClick()
        waitForStatus("https://streams.example/live/anf-tac-2", ChannelStatus.LIVE)
        compose.onNodeWithText("Tac 2").performScrollTo().performClick()
        waitFor { compose.onAllNodes(hasContentDescription("ANF Tactical 2, ", substring = true)).fetchSemanticsNodes().isEmpty() }
        assertTrue(StreamManager.activeStreams.isEmpty())
        // The choice is kept as an explicit false for the URL, not removed from streamChoice.
        assertEquals(false, SettingsStore.current().streamChoice["https://streams.example/live/anf-tac-2"])
    }

    @Test
    fun aStreamThatKeepsFailingIsReconnectingThenDownAtTheThirdFailure() {
        acknowledgeTerms()
        launch()
        player("ANF Tactical 1, ").performClick()
        // The first 404 must reach the player before the watchdog rounds begin.
        waitFor { StreamManager.activeStreams[tac1]?.player?.playerError != null }
        // Three rounds: each moves the clock 5 s, records the status, then waits for the restarted
        // player's next error before the next round.
        val seen = (1..3).map {
            // The watchdog samples every 5 s; the stub answers 404 again after each restart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            val seen = status(tac1)
            // When DOWN, the player's label must say Stream down as well.
            if (seen == ChannelStatus.DOWN) player("ANF Tactical 1, Stream down")
            waitFor { StreamManager.activeStreams[tac1]?.player?.playerError != null }
            seen
        }
        assertEquals(listOf(ChannelStatus.RECONNECTING, ChannelStatus.RECONNECTING, ChannelStatus.DOWN), seen)
    }

    @Test
    fun focusDucksForAShortInterruptionAndPausesWhenLost() {
        acknowledgeTerms()
        launch(forestNet)
        waitForStatus(forestNet, ChannelStatus.LIVE)
        // The listener of the last focus request, taken once playback is live, is called directly
        // as the system would call it.
        val focus = shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest.listener
        val player = StreamManager.activeStreams.getValue(forestNet).player

        // A duckable transient loss lowers the volume to 0.2 and gain brings it back to 1. A full
        // loss removes the stream and queues the channel by its short name in pendingChannels.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
        assertEquals(0.2f, player.volume)
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertEquals(1f, player.volume)
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        assertFalse(forestNet in StreamManager.activeStreams)
        assertEquals(listOf("Forest Net"), StreamManager.pendingChannels)
    }
}
