/*
 * Pairs a unit code with an icon and its display text.
 */
package app.draw

import androidx.compose.ui.graphics.vector.ImageVector as OptionalText

data class UnitLive(
	val code: String,
	val icon: OptionalText,
	val text: String,
)
