/*
 * Seeds a theme through SettingsStore, then gives importSettings three inputs that are not
 * exports: an object with only a theme key, text that is not JSON, and a prefs object whose
 * keepAwake is a word. Each must return false, and the seeded settings must be unchanged
 * afterwards.
 */
package app.settings

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Import refuses a file that isn't an export and leaves the settings as they were. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsFileTest {
    @Test
    fun aFileThatIsNotAnExportIsRefused() {
        SettingsStore.appContext = ApplicationProvider.getApplicationContext()
        SettingsStore.update { AppSettings(theme = "fuego") }
        assertFalse(SettingsStore.importSettings("""{"theme":"sagebrush"}"""))
        assertFalse(SettingsStore.importSettings("not json"))
        assertFalse(SettingsStore.importSettings("""{"prefs":{"keepAwake":"soon"}}"""))
        assertEquals(AppSettings(theme = "fuego"), SettingsStore.current())
    }
}
