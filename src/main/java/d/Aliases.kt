// Joins the minified names of package d (androidx.activity) to the real library.
package d

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultRegistry

typealias l_2 = ComponentActivity

/** ComponentActivity.activityResultRegistry */
val ComponentActivity.s: ActivityResultRegistry get() = activityResultRegistry
