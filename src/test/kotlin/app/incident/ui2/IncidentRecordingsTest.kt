/*
 * Launches MainActivity over a host serving today's recording of the Mill Fire day, opens that
 * incident and scrolls its details to a transcript. It picks out the transcript's play button by
 * where it sits on screen, then taps it. A listener on the activity's PlaybackViewModel controller
 * records each media id that is playing. While waiting, the test advances Robolectric's main
 * looper until the player reports STATE_ENDED. The first id recorded must be the tapped recording.
 */
package app.incident.ui2

import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import app.feed.dataRecordedToday
import app.feed.millFireDay
import com.ralmevan.angelesintel.MainActivity
import java.time.Duration
import androidx.media3.common.Player
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.StubHost
import start.waitFor

/** From the incident list: an incident's details list its recordings and a tap plays one through the playback service. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class IncidentRecordingsTest {
    /**
     * Files written for today's date from millFireDay; removeData deletes them after each test.
     */
    private val data = dataRecordedToday(*millFireDay)
    private val compose = createEmptyComposeRule()
    /**
     * StubHost is the outer rule, so it starts before the compose rule and ends after it.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(StubHost(data.path)).around(compose)

    /**
     * Runs after every test, even a failing one, so one test's recording files do not carry into
     * the next.
     */
    @After fun removeData() { data.deleteRecursively() }

    @Test
    fun anIncidentsRecordingsListAndATapPlaysOne() {
        // use closes the scenario when the block ends, even when an assertion throws.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitFor("MILL FIRE")
            compose.onNodeWithText("MILL FIRE").performClick()
            // Rows beyond the visible part of the scrolling list are not in the semantics tree, so
            // the list is scrolled until the Engine 15 transcript is composed.
            compose.onNode(hasScrollToKeyAction()).performScrollToNode(hasText("Engine 15 at the heel of the fire.", substring = true))
            // The details hold the Engine 12 transcript but not the Tac 2 line.
            compose.onNodeWithText("Engine 12, copy the spot fire above the road.", substring = true).assertExists()
            compose.onNodeWithText("Tac 2, Helicopter 531 making a drop.", substring = true).assertDoesNotExist()

            // The row's play button: the nearest button left of its transcript, at or above it.
            val transcript = compose.onNodeWithText("Engine 15 at the heel of the fire.", substring = true).fetchSemanticsNode().boundsInRoot
            // Of all clickable nodes, keeps those lying wholly left of the transcript with a top
            // at or above it, then takes the lowest one. maxBy throws NoSuchElementException if no
            // node matches.
            val play = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .filter { it.boundsInRoot.right <= transcript.left && it.boundsInRoot.top <= transcript.top }.maxBy { it.boundsInRoot.top }
            // Set inside onActivity, which runs on the main thread, and read back afterwards.
            var incidents: PlaybackViewModel? = null
            // ViewModelProvider on the activity returns the instance scoped to that activity,
            // which is the one the screen plays through.
            scenario.onActivity { incidents = ViewModelProvider(it)[PlaybackViewModel::class.java] }
            val played = mutableListOf<String?>()
            // Both values must be non-null here, or the !! throws.
            incidents!!.controller!!.addListener(object : Player.Listener {
                override fun onEvents(player: Player, events: Player.Events) {
                    // Adds an id on every event batch that arrives while playing, so the same id
                    // can appear many times; only the first is checked.
                    if (player.isPlaying) played += player.currentMediaItem?.mediaId
                }
            })
            // The button is matched by its semantics id, because it was found by position and not
            // by any text.
            compose.onNode(SemanticsMatcher("the play button") { it.id == play.id }).performClick()
            // The host's part: the player's clock runs on Robolectric's, which the test moves on.
            compose.waitUntil(15_000) {
                // Moves the main looper's clock 10 ms per check, which is what lets playback
                // advance to its end.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                incidents!!.controller!!.playbackState == Player.STATE_ENDED
            }
            // The tapped row's recording was the first one to play.
            assertEquals("inc:fn-2", played.first())
        }
    }
}
