/*
 * One function object plays four roles, chosen by kind. Kind 0 transforms settings. The other
 * kinds fill accessibility semantics for an incident item, a list screen item or a theme. The
 * secondary constructor builds the settings case from an AudioStream. target and flag are fixed at
 * construction, and each call casts its input to the type its kind expects.
 */
package app.audio.ui

import app.model.AudioStream
import app.settings.AppSettings
import app.theme.AppTheme
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import app.telberix.ListScreen as ListScreenItem
import app.incident.ui.IncidentItem

class SemanticsAction(
    private val kind: Int,
    private val target: Any,
    private val flag: Boolean
) : (Any?) -> Any? {

    constructor(stream: AudioStream, flag: Boolean) : this(kind = 0, target = stream, flag = flag)

    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val s: AppSettings = value as AppSettings
            val stream: AudioStream = target as AudioStream
            // Adding the pair overwrites any earlier choice for the same URL. Removing the URL
            // from autoShown does nothing if it is absent.
            s.copy(
                streamChoice = s.streamChoice + (stream.url to flag),
                autoShown = s.autoShown - stream.url,
            )
        }

        1 -> {
            val receiver: SemanticsPropertyReceiver = value as SemanticsPropertyReceiver
            val item: IncidentItem = target as IncidentItem
            // With flag set, a review hint follows the label after a period. Otherwise the label
            // stands alone.
            receiver.contentDescription =
                if (flag) "${item.label}. ${"Tap to review"}" else item.label
            Unit
        }

        2 -> {
            val receiver: SemanticsPropertyReceiver = value as SemanticsPropertyReceiver
            val item: ListScreenItem = target as ListScreenItem
            receiver.selected = flag
            receiver.contentDescription = item.shortLabel
            Unit
        }

        else -> {
            val receiver: SemanticsPropertyReceiver = value as SemanticsPropertyReceiver
            val theme: AppTheme = target as AppTheme
            receiver.selected = flag
            receiver.contentDescription = theme.label
            Unit
        }
    }
}
