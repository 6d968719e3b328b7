package app.rows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import app.actions.ComposeLambdaHolder
import app.actions.IconActionRow

/** The version row's counter of taps. */
typealias SimpleAction = app.actions.MiscActions

/** The About page's rows, as its lowered body calls them. */
object RowComponents {
    /** An icon and a label that open a link. */
    @JvmStatic fun LinkRow(icon: ImageVector, text: String, onClick: () -> Unit, composer: Composer, changed: Int) =
        lowered(composer, changed) { IconActionRow(icon, text, onClick) }

    @Suppress("UNCHECKED_CAST")
    private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
}

object AboutSingletons {
    /** The app's version, shown at the end of the Version row. */
    @JvmField val versionValue = ComposeLambdaHolder.ITEM_LAMBDA_A
}
