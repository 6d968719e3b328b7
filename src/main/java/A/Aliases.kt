// Joins the minified names of package A (androidx.compose.foundation.lazy) to the real library.
package A

typealias G_2 = androidx.compose.foundation.lazy.LazyListState

typealias k = androidx.compose.foundation.lazy.LazyListScope

/** item(key, content = content): contentType at its default (mask 2); content is a ComposableLambda */
@Suppress("UNCHECKED_CAST")
fun androidx.compose.foundation.lazy.LazyListScope.b(key: Any?, content: Any, mask: Int) =
    item(key, content = content as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)

/** items(count, key, contentType, itemContent) with the index lambdas the lowered builders make */
@Suppress("UNCHECKED_CAST")
fun androidx.compose.foundation.lazy.LazyListScope.c(count: Int, key: Any?, contentType: Any?, content: Any) =
    items(
        count, key as ((Int) -> Any)?, contentType as (Int) -> Any?,
        content as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit,
    )
