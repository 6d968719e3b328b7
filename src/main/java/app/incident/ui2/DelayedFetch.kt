/*
 * Suspends while the list animates its scroll to the given item index.
 */
package app.incident.ui2

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun LazyListState.DelayedFetch(
    index: Int
) {
    animateScrollToItem(index)
}
