// Joins Y4.c_2 (lazily built icons) to the app's Tabler icon initializers.
package Y4

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.ui.graphics.vector.ImageVector
import app.callbacks2.SetupTask

object c_2 {
    /** chevron-down */
    @JvmField val h: Lazy<ImageVector> = lazy { SetupTask(26)() as ImageVector }
    /** copy: the nearest Material icon until TablerIconsSecond (19) joins the build */
    @JvmField val m: Lazy<ImageVector> = lazy { Icons.Outlined.ContentCopy }
}
