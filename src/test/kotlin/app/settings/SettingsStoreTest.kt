/*
 * Writes a malformed blob with saveSettings and checks that SettingsStore.load returns a default
 * AppSettings rather than failing.
 */
package app.settings

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsStoreTest {
    @Test
    fun aMalformedBlobLoadsDefaults() = runBlocking {
        // The store needs its context before any read or write.
        SettingsStore.appContext = ApplicationProvider.getApplicationContext()
        saveSettings("{not json")
        assertEquals(AppSettings(), SettingsStore.load())
    }
}
