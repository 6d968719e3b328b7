package app.feed

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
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
import org.junit.After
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

/** From the menu: today's recorded radio per channel, a tap plays one through the service, Prev loads the day before. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TimelineTest {
    private val data = dataRecordedToday(
        Recorded("fn-1", "ANF Forest Net", 50, "7c1e4a90-mill-0001", "Engine 12, copy the spot fire above the road."),
        Recorded("fn-2", "ANF Forest Net", 30, "7c1e4a90-mill-0001", "Engine 15 at the heel of the fire."),
        Recorded("tac-1", "ANF Tac 2", 20, null, "Tac 2, Helicopter 531 making a drop."),
    )
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(StubHost(data.path)).around(compose)

    @After fun removeData() { data.deleteRecursively() }

    private fun waitFor(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun todaysRecordingsShowPerChannelATapPlaysOneAndPrevLoadsTheDayBefore() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor("MILL FIRE")
            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText("Timeline").performClick()
            val today = LocalDate.now(ZoneId.of("America/Los_Angeles"))
            waitFor("3 recordings · " + DateTimeFormatter.ofPattern("EEE, MMM d, yyyy", Locale.US).format(today))

            compose.onNodeWithText("All channels").performClick()
            compose.onNode(hasText("ANF Tac 2") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Checkbox)).performClick()
            compose.onNodeWithText("1 of 2 channels").performClick()
            compose.onNodeWithText("Tac 2, Helicopter 531 making a drop.").assertDoesNotExist()

            compose.onNodeWithText("Engine 12, copy the spot fire above the road.").performClick()
            var feed: FeedViewModel? = null
            scenario.onActivity { feed = ViewModelProvider(it)[FeedViewModel::class.java] }
            // The host's part: the player's clock runs on Robolectric's, which the test moves on.
            compose.waitUntil(15_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                feed!!.player!!.run { currentMediaItem?.mediaId == "tl:fn-1" && isPlaying }
            }
            compose.onNode(isSelected()).assertExists()
            // Auto-follow queues the channel's later recording.
            compose.onNodeWithText("Up next").assertExists()

            compose.onNodeWithText("Prev").performClick()
            waitFor("2 recordings · Mon, Jul 14, 2025")
            waitFor("Engine 12 on scene, one acre, slow spread.")
        }
    }
}
