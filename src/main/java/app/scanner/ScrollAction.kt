package app.scanner

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A filter chip's tap: applies the chip through [filter], then brings the list back to its top. */
class ScrollAction(
    private val filter: Function<*>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val kind: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(chip: Any?) {
        (filter as (Any?) -> Any?)(chip)
        scope.launch { listState.scrollToItem(0) }
    }
}
