package probe

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.model.TimestampParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProbeTest {
    @Test fun runs() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("com.ralmevan.angelesintel", app.packageName)
        println(app.resources.getResourceName(2131165410))
    }
}
