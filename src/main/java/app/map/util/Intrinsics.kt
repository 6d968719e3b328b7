@file:JvmName("IntrinsicsKt")

package app.map.util

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import app.incident.ui2.ActionRow
import app.incident.ui2.DownloadProgressBar
import app.incident.ui2.StatusLine

// The offline pack section's widgets under the names their restart lambdas (app.actions
// ScreenContent, SizedContent, KeyedContent) call; the color comes packed.

fun showLabel(icon: ImageVector, text: String, color: Long, composer: Composer, changed: Int) =
    StatusLine(icon, text, Color(color.toULong()), composer)

fun showSize(progress: Double, composer: Composer, changed: Int) = DownloadProgressBar(progress.toFloat(), composer)

fun renderContent(content: Any, composer: Composer, changed: Int) = ActionRow(content, composer)
