/*
 * Draws a blank gap 48 dp tall as a lazy-list item; it is called like a composable function
 * through invoke.
 */
package app.feed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SpacerItemContent {
    @Composable
    operator fun invoke(scope: LazyItemScope) =
        Spacer(Modifier.height(48.dp))
}
