package app.audio.ui

import android.app.Application
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Settings import: the picked file's text goes to the Replace question; an unreadable file is reported. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsImportReadTest {
    @Test
    fun thePickedFileIsReadAndAnUnreadableOneIsReported() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val message = mutableStateOf<String?>(null)
        val result = mutableStateOf<Any?>(null)
        val file = File(app.cacheDir, "settings.json").apply { writeText("""{"theme":"fuego"}""") }
        UiActionHandler(app, message, result, 3)(Uri.fromFile(file))
        assertEquals("""{"theme":"fuego"}""", message.value)
        assertNull(result.value)

        UiActionHandler(app, message, result, 3)(Uri.fromFile(File(app.cacheDir, "gone.json")))
        assertNull(message.value)
        assertEquals("Couldn't read that file", result.value)
    }
}
