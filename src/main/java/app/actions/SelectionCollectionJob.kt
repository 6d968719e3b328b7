/*
 * Restarts SelectedIndexCollector for each new gesture, so every press begins a fresh selection.
 */
package app.actions

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.SelectionCollectionJob(counts: List<Int>, selectedIndex: MutableState<Int?>) {
    awaitEachGesture { SelectedIndexCollector(counts, selectedIndex) }
}
