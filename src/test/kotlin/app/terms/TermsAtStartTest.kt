/*
 * Launches MainActivity against a StubHost that has not accepted the terms. The stored
 * acknowledgement and reported versions are older than TermsAcceptance.TOU_VERSION. Accepting must
 * post a receipt with the current version to the stub server, store that version as acknowledged,
 * and remove the terms screen.
 */
package app.terms

import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralmevan.angelesintel.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StubHost

/** The terms of use at start for a user who acknowledged an older version. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TermsAtStartTest {
    private val host = StubHost(termsAccepted = false)
    private val compose = createEmptyComposeRule()
    /**
     * The host is the outer rule, so its server is up before the compose rule starts and stays up
     * until that rule ends.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    @Test
    fun anOldAcknowledgementShowsTheTermsAndAcceptingPostsTheReceipt() {
        // commit writes synchronously, so the old versions are stored before the activity reads
        // them.
        TermsAcceptance.prefs.edit().putString("ack_version", "1.1").putString("reported_version", "1.1").commit()
        ActivityScenario.launch<MainActivity>(Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)).use {
            compose.waitUntil(15_000) { compose.onAllNodes(hasText("Not an official government product")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Accept").performClick()
            // The receipt field is a JSON element whose text keeps its quotes, hence the quoted
            // version in the comparison.
            compose.waitUntil(10_000) { host.server.receipts.any { it["app_version"].toString() == "\"${TermsAcceptance.TOU_VERSION}\"" } }
            assertEquals(TermsAcceptance.TOU_VERSION, TermsAcceptance.prefs.getString("ack_version", null))
            compose.onAllNodes(hasText("Not an official government product")).assertCountEquals(0)
        }
    }
}
