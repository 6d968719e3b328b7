// Joins the minified names of package A (androidx.compose.foundation.lazy) to the real library.
package A

typealias G_2 = androidx.compose.foundation.lazy.LazyListState

/**
 * LazyListScope's item (b: contentType left out, default mask bit 0 = no key) and stickyHeader (d)
 * as the lowered builders call them; the content is the ComposableLambda they build.
 */
@Suppress("UNCHECKED_CAST")
object k {
    @JvmStatic fun b(scope: androidx.compose.foundation.lazy.LazyListScope, key: Any?, content: Any, mask: Int) =
        scope.item(if (mask and 1 != 0) null else key, null, content as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)

    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    @JvmStatic fun d(scope: androidx.compose.foundation.lazy.LazyListScope, key: Any?, content: Any) =
        scope.stickyHeader(key, null, content as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
}

/** LazyListScope.items(count, key, contentType, itemContent) */
@Suppress("UNCHECKED_CAST")
fun androidx.compose.foundation.lazy.LazyListScope.c(count: Int, key: ((Int) -> Any)?, contentType: (Int) -> Any?, itemContent: Any) =
    items(count, key, contentType, itemContent as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit)
