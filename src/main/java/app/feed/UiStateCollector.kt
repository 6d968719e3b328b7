/*
 * Reports each tap's horizontal position as a fraction of the element's width. A tap at x = 150 on
 * a 300 px element gives 0.5.
 */
package app.feed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun uiStateCollector(
    scope: PointerInputScope,
    onPositionTapped: (Float) -> Unit
) = scope.detectTapGestures(onTap = { offset ->
    onPositionTapped(offset.x / scope.size.width)
})
