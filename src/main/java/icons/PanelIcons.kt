package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DragIndicator
import androidx.compose.material.icons.outlined.Fullscreen
import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.tabler.HomeIcons

/** The navigation chrome's icons: HomeIcons' where it has them. */
val CheckIcon: ImageVector get() = HomeIcons.checkIcon
val CloseIcon: ImageVector get() = HomeIcons.close
val CollapseIcon: ImageVector get() = HomeIcons.collapsedIcon
// Material until TablerIconsSecond joins the build: grip-vertical is its 7, arrows-maximize its 6.
val DragHandleIcon: ImageVector get() = Icons.Outlined.DragIndicator
val FullscreenIcon: ImageVector get() = Icons.Outlined.Fullscreen
