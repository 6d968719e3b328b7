package app.telberix

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.theme.AppColors

/** A header's icon button: [icon] in the palette's accent, announced as [description]. */
@Composable
fun HeaderIconButton(colors: AppColors, icon: ImageVector, description: String, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(icon, contentDescription = description, tint = colors.accent)
    }
}

/** The same, for lowered callers: runs with the caller's composer as a composable lambda that never skips. */
@Suppress("UNCHECKED_CAST")
fun HeaderIconButton(colors: AppColors, icon: ImageVector, description: String, onClick: () -> Unit, composer: androidx.compose.runtime.Composer) {
    val content: @Composable () -> Unit = { HeaderIconButton(colors, icon, description, onClick) }
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 1)
}
