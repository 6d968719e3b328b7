/*
 * Runs the import handler under Robolectric on a file URI for gone.json in the cache directory, a
 * file the test never creates, then checks which of its two state holders receives the outcome.
 */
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

/** Settings import: a picked file that can't be read is reported, and no Replace question is asked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsImportReadTest {
    @Test
    fun anUnreadableFileIsReported() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val message = mutableStateOf<String?>(null)
        val result = mutableStateOf<Any?>(null)
        // The handler is built with the app, both states and the int 3, then invoked with the URI;
        // reading the missing file fails.
        UiActionHandler(app, message, result, 3)(Uri.fromFile(File(app.cacheDir, "gone.json")))
        assertNull(message.value)
        // The message state stays null while the result state holds the error text, so the failure
        // reaches only the result state.
        assertEquals("Couldn't read that file", result.value)
    }
}
