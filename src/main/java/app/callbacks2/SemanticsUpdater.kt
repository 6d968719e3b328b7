/*
 * Kind 0 returns a copy of AppSettings whose saved menu order has its visible sections rearranged
 * into the order of visible. Any other kind sets an accessibility content description.
 */
package app.callbacks2

import app.telberix.ListScreen
import app.sections.savedSections
import app.settings.AppSettings
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/** Replaces the visible sections in the saved menu order, or describes the active debug flags. */
class SemanticsUpdater(
    val visible: List<Any?>,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> (p1 as AppSettings).let { settings ->
                val kept = visible.toSet()
                val updates = visible.iterator()
                // Each saved slot holding a kept section takes the next visible item, so saved
                // [A,B,C,D] with visible [C,A] becomes [C,B,A,D].
                settings.copy(menuOrder = savedSections(settings.menuOrder).map { section ->
                    if (section in kept) updates.next() as ListScreen else section
                }.map { it.name })
            }
            else -> (p1 as SemanticsPropertyReceiver).let { properties ->
                val items = visible.joinToString(", ") + ". Tap to open the debug tray"
                // The list reads as, for example, "Debug flags on: x, y. Tap to open the debug
                // tray".
                properties.contentDescription = "Debug flags on: $items"
            }
        }
}
