// Joins the minified names of package E (androidx.compose.foundation.shape) to the real library.
package E

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object e_2 {
    /** CircleShape */
    @JvmField val a: RoundedCornerShape = CircleShape

    /** CircleShape */
    @JvmStatic fun a(): RoundedCornerShape = CircleShape

    /** RoundedCornerShape(radius.dp) */
    @JvmStatic fun b(radius: Float): RoundedCornerShape = RoundedCornerShape(radius.dp)
}
