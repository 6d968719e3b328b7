/*
 * Runs the timeline from MainActivity against a stub host that serves a temporary copy of the stub
 * data, with today's three MILL FIRE recordings added. The test filters out one channel and taps a
 * recording. It then advances Robolectric's main-looper clock until playback ends and checks which
 * items were queued and played. Finally it steps back one day. The temporary directory is removed
 * after each test.
 */
package app.feed

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.ralmevan.angelesintel.MainActivity
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import androidx.media3.common.Player
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StubHost
import start.waitFor

/** From the menu: today's recorded radio per channel, a tap plays one through the service, Prev loads the day before. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TimelineTest {
    /**
     * Built per test instance, so each test gets its own directory, which removeData deletes.
     */
    private val data = dataRecordedToday(*millFireDay)
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(StubHost(data.path)).around(compose)

    @After fun removeData() { data.deleteRecursively() }

    @Test
    fun todaysRecordingsShowPerChannelATapPlaysOneAndPrevLoadsTheDayBefore() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitFor("MILL FIRE")
            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText("Timeline").performClick()
            val today = LocalDate.now(ZoneId.of("America/Los_Angeles"))
            // The header counts today's recordings in Los Angeles time, three from millFireDay,
            // with the date formatted in US English.
            compose.waitFor("3 recordings · " + DateTimeFormatter.ofPattern("EEE, MMM d, yyyy", Locale.US).format(today))

            compose.onNodeWithText("All channels").performClick()
            // The optional channel goes by its stream's name, which the scaffold hands the timeline.
            compose.onNode(hasText("ANF Tactical 2") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Checkbox)).performClick()
            // Matching the Checkbox role picks the channel's toggle over any other node with that
            // name. After it is unchecked, the picker's label reads 1 of 2 channels.
            compose.onNodeWithText("1 of 2 channels").performClick()
            // With Tac 2 filtered out, its only recording's transcript is gone.
            compose.onNodeWithText("Tac 2, Helicopter 531 making a drop.").assertDoesNotExist()

            var feed: FeedViewModel? = null
            scenario.onActivity { feed = ViewModelProvider(it)[FeedViewModel::class.java] }
            val played = mutableListOf<String?>()
            feed!!.player!!.addListener(object : Player.Listener {
                // Records a media id each time the player is playing an item other than the last
                // one recorded, so repeated events for one item add it only once.
                override fun onEvents(player: Player, events: Player.Events) {
                    if (player.isPlaying && played.lastOrNull() != player.currentMediaItem?.mediaId) played += player.currentMediaItem?.mediaId
                }
            })
            // Scrolls the list until the transcript's node is composed, since it may start off
            // screen.
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Engine 12, copy the spot fire above the road."))
            compose.onNodeWithText("Engine 12, copy the spot fire above the road.").performClick()
            // The host's part: the player's clock runs on Robolectric's, which the test moves on.
            compose.waitUntil(15_000) {
                // Each poll moves the main looper ten milliseconds forward, so playback progresses
                // only through these steps.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                feed!!.player!!.playbackState == Player.STATE_ENDED
            }
            // The tapped recording played, then the later one of its channel that auto-follow queued.
            assertEquals("tl:fn-1", played.first())
            feed!!.player!!.run {
                assertEquals(listOf("tl:fn-1", "tl:fn-2"), (0 until mediaItemCount).map { getMediaItemAt(it).mediaId })
                assertEquals("tl:fn-2", currentMediaItem?.mediaId)
            }

            compose.onNodeWithText("Prev").performClick()
            // Prev loads the previous day of the stub data, which holds two recordings.
            compose.waitFor("2 recordings · Mon, Jul 14, 2025")
            compose.waitFor("Engine 12 on scene, one acre, slow spread.")
        }
    }
}
