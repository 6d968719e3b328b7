package app.rows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import app.actions.ActivityCard
import app.actions.ComposeLambdaHolder
import app.actions.IconActionRow
import app.audio.ui.ChannelActivity

/** The version row's counter of taps. */
typealias SimpleAction = app.actions.MiscActions

/** The About page's rows, as its lowered body calls them. */
object RowComponents {
    /** An icon and a label that open a link. */
    @JvmStatic fun LinkRow(icon: ImageVector, text: String, onClick: () -> Unit, composer: Composer, changed: Int) =
        lowered(composer, changed) { IconActionRow(icon, text, onClick) }

    /**
     * A channel's activity today (after [title]); a tap on a day with activity hands its hours and
     * colour to [onPick].
     */
    @JvmStatic fun ChannelRow(title: String?, activity: ChannelActivity?, onPick: (Any?, Any?) -> Unit, composer: Composer, changed: Int) =
        lowered(composer, changed) { ActivityCard(title, activity) { picked, color -> onPick(picked.hourly, color) } }

    @Suppress("UNCHECKED_CAST")
    private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
}

object AboutSingletons {
    /** The app's version, shown at the end of the Version row. */
    @JvmField val versionValue = ComposeLambdaHolder.ITEM_LAMBDA_A
}
