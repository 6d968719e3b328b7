/*
 * Pairs a string key and an ImageVector icon with name and sub strings.
 */
package app.incidents

import androidx.compose.ui.graphics.vector.ImageVector

data class MapHit(
    val key: String,
    val icon: ImageVector,
    val name: String,
    val sub: String,
)
