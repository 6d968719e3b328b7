package app.settings

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsStoreTest {
    @Test
    fun aChangeIsSavedAndLoadedBack() = runBlocking {
        SettingsStore.appContext = ApplicationProvider.getApplicationContext()
        SettingsStore.update {
            it.copy(appearance = Appearance.DARK, theme = "fuego", layers = it.layers + ("lightning" to true))
        }
        val saved = SettingsStore.current()
        withTimeout(10_000) { while (SettingsStore.load() != saved) delay(20) }
        assertEquals(Appearance.DARK, SettingsStore.load().appearance)
        assertEquals(true, SettingsStore.load().layers["lightning"])
    }

    @Test
    fun aMalformedBlobLoadsDefaults() = runBlocking {
        SettingsStore.appContext = ApplicationProvider.getApplicationContext()
        saveSettings("{not json")
        assertEquals(AppSettings(), SettingsStore.load())
    }
}
