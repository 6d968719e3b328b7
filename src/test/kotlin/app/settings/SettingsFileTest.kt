package app.settings

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The settings file: what Export writes, Import puts back; anything else is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsFileTest {
    @Test
    fun anExportedFileImportsBackAndOtherFilesAreRefused() {
        SettingsStore.appContext = ApplicationProvider.getApplicationContext()
        SettingsStore.update { AppSettings(theme = "fuego", startupView = "map", keepAwake = true) }
        val file = SettingsStore.exportSettings()
        SettingsStore.update { AppSettings() }
        assertTrue(SettingsStore.importSettings(file))
        assertEquals(AppSettings(theme = "fuego", startupView = "map", keepAwake = true), SettingsStore.current())
        assertFalse(SettingsStore.importSettings("""{"theme":"sagebrush"}"""))
        assertEquals("fuego", SettingsStore.current().theme)
    }
}
