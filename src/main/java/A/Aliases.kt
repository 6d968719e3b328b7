// Joins the minified names of package A (androidx.compose.foundation.lazy) to the real library.
package A

typealias G_2 = androidx.compose.foundation.lazy.LazyListState
