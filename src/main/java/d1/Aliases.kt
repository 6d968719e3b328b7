// Joins the minified names of package d1 (androidx.core.content) to the real library.
package d1

import android.content.Context
import androidx.core.content.ContextCompat

object g_2 {
    /** ContextCompat.checkSelfPermission */
    @JvmStatic fun a(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
