/*
 * Lazy-list item adding a fixed 48 dp vertical gap, with the same LazyItemScope invoke shape as
 * the other item classes.
 */
package app.forecast

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SpacerLambda {
    @Composable
    operator fun invoke(scope: LazyItemScope): Unit { Spacer(Modifier.height(48.dp)) }
}
