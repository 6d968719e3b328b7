/*
 * Renders a lazy-list item row as an empty spacer 48dp tall, which gives the row a fixed height.
 */
package app.draw

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope

import androidx.compose.runtime.Composable

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ItemRowContent {

	@Composable
	operator fun invoke(item: LazyItemScope) {
		Spacer(Modifier.height(48.dp));
	}
}
