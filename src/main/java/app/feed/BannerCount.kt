package app.feed

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/**
 * The scroll ItemVisibilityCheck launches: brings the row at [index] into view, [offset] being the
 * number of list items before the rows.
 */
class BannerCount(
    val listState: LazyListState,
    val index: Int,
    val offset: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listState.animateScrollToItem(index + offset)
    }
}
