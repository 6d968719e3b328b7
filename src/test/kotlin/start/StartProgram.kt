package start

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralmevan.angelesintel.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The program's start, with Robolectric as its host: starts the stub server on the data folder
 * (-Ddata=..., default stubs/data), points the app at it, creates AngelesIntelApplication and
 * MainActivity (with -Dsection=... as the launch intent's section) and prints what the screen
 * shows. Run it with README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartProgram {
    private val host = StubHost(System.getProperty("data") ?: "stubs/data")
    private val compose = createEmptyComposeRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    @Test
    fun start() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        System.getProperty("section")?.takeIf { it.isNotBlank() }?.let { intent.putExtra("section", it) }
        ActivityScenario.launch<MainActivity>(intent).use {
            // The app's fetches run on background threads; give them time, then settle the UI.
            repeat(40) {
                Thread.sleep(150)
                shadowOf(Looper.getMainLooper()).idle()
            }
            compose.waitForIdle()
            println(compose.onRoot(useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
        }
    }
}
