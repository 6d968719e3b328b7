/*
 * Drives PlaybackViewModel's idle prompt directly, with no UI. tick runs the idle check, and
 * pushing lastUpdatedMillis back by STILL_THERE_AFTER_MS makes the model look idle for the full
 * threshold.
 */
package app.feed

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StubHost

/** Half an hour without a touch pauses the live refresh and asks; the answer resumes it or leaves it stopped. */
@RunWith(RobolectricTestRunner::class)
class StillThereTest {
    @get:Rule val host = StubHost()

    @Test
    fun theLiveFeedAsksAfterHalfAnHourAndTheAnswerDecides() {
        val feed = PlaybackViewModel(ApplicationProvider.getApplicationContext())
        feed.startRefresh()
        feed.tick()
        assertFalse(feed.uiState.value.stillThere)

        // Ageing the last update by exactly the threshold, instead of waiting, makes the next tick
        // raise the prompt.
        feed.lastUpdatedMillis -= PlaybackViewModel.STILL_THERE_AFTER_MS
        feed.tick()
        assertTrue(feed.uiState.value.stillThere)
        assertNull(feed.refreshJob)
        assertEquals(0L, feed.uiState.value.nextRefreshAt)

        // Answering yes clears the prompt and starts a new, active refresh job.
        feed.stillThereAnswer(true)
        assertFalse(feed.uiState.value.stillThere)
        assertTrue(feed.refreshJob!!.isActive)

        feed.lastUpdatedMillis -= PlaybackViewModel.STILL_THERE_AFTER_MS
        feed.tick()
        // Answering no also clears the prompt, but leaves the refresh job null.
        feed.stillThereAnswer(false)
        assertFalse(feed.uiState.value.stillThere)
        assertNull(feed.refreshJob)
    }
}
