// Joins the minified names of package e (androidx.activity.compose / result) to the real library.
package e

import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultLauncher

typealias h_2<I, O> = ManagedActivityResultLauncher<I, O>

/** ActivityResultLauncher.launch(input) */
fun <I> ActivityResultLauncher<I>.a(input: I) = launch(input)

/** LocalActivityResultRegistryOwner */
object f_2 {
    @JvmField val a = LocalActivityResultRegistryOwner
}
