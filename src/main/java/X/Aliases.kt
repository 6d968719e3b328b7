// Joins the minified names of package X (androidx.compose.runtime.internal) to the real library.
package X

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

typealias a_2 = ComposableLambda

/**
 * new ComposableLambdaImpl(key, block, tracked), made through composableLambdaInstance; a block the
 * Compose compiler already made one is kept (one wrapped in another fails Kotlin's arity check).
 */
fun a_2(key: Int, block: Any, tracked: Boolean): ComposableLambda = block as? ComposableLambda ?: composableLambdaInstance(key, tracked, block)

/** rememberComposableLambda(key, tracked = true, block), made through composableLambda(composer, ...) */
object b_2 {
    @JvmStatic fun b(key: Int, block: Any, composer: Composer): ComposableLambda = composableLambda(composer, key, true, block)
}
