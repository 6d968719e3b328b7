// Joins the minified names of package e3 (coil.compose) to the real library.
package e3

import androidx.compose.runtime.State
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest

typealias n_2 = AsyncImagePainter

/** The painter's request state, read through its public request. */
val AsyncImagePainter.C: State<ImageRequest>
    get() = object : State<ImageRequest> {
        override val value: ImageRequest get() = request
    }
