// Joins the minified names of package A (androidx.compose.foundation.lazy) to the real library.
package A

import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda

typealias G_2 = androidx.compose.foundation.lazy.LazyListState

/**
 * LazyListScope's item (b: contentType left out, default mask bit 0 = no key) and stickyHeader (d)
 * as the lowered builders call them; the content is the ComposableLambda they build, invoked as
 * such (Kotlin's cast to a function type takes its arity as 2).
 */
@Suppress("UNCHECKED_CAST")
object k {
    @JvmStatic fun b(scope: androidx.compose.foundation.lazy.LazyListScope, key: Any?, content: Any, mask: Int) =
        (content as ComposableLambda).let { scope.item(if (mask and 1 != 0) null else key, null) { it.invoke(this, currentComposer, 0) } }

    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    @JvmStatic fun d(scope: androidx.compose.foundation.lazy.LazyListScope, key: Any?, content: Any) =
        (content as ComposableLambda).let { lambda -> scope.stickyHeader(key, null) { lambda.invoke(this, currentComposer, 0) } }
}

/** LazyListScope.items(count, key, contentType, itemContent) */
@Suppress("UNCHECKED_CAST")
fun androidx.compose.foundation.lazy.LazyListScope.c(count: Int, key: ((Int) -> Any)?, contentType: (Int) -> Any?, itemContent: Any) =
    (itemContent as ComposableLambda).let { items(count, key, contentType) { index -> it.invoke(this, index, currentComposer, 0) } }
