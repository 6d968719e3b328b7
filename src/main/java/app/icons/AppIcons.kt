package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoFixHigh
import androidx.compose.material.icons.outlined.MonitorHeart
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Title
import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.tabler.HomeIcons
import app.icons.tabler.TablerIconsFirst

/**
 * Icons under the names the screens use. Most are HomeIcons' icons; the rest come from
 * TablerIconsFirst, or are Material icons where the Tabler initializer (named beside them) is not in
 * the build yet or there is none.
 */
object AppIcons {
    private fun tabler(initializer: () -> Any?) = lazy { initializer() as ImageVector }

    val ChevronLeft by tabler(TablerIconsFirst(7))
    val websiteIcon by tabler(TablerIconsFirst(26))
    val mailIcon by tabler(TablerIconsFirst(28))
    val Flight by tabler(TablerIconsFirst(1))
    val Warning by tabler(TablerIconsFirst(11))

    val ChevronRight: ImageVector get() = HomeIcons.ChevronRight
    val expandLess: ImageVector get() = HomeIcons.expandedIcon
    val expandMore: ImageVector get() = HomeIcons.collapsedIcon
    val Lightning: ImageVector get() = HomeIcons.boltIcon
    val Download: ImageVector get() = HomeIcons.Import
    val Refresh: ImageVector get() = HomeIcons.updateIcon
    val Check: ImageVector get() = HomeIcons.checkIcon
    val External: ImageVector get() = HomeIcons.externalLink
    val Map: ImageVector get() = HomeIcons.mapIcon
    val Pin: ImageVector get() = HomeIcons.mapPinIcon
    val MyLocation: ImageVector get() = HomeIcons.trackerIcon
    val statusIcon: ImageVector get() = Icons.Outlined.MonitorHeart // SetupTask(17)
    val tileIcon: ImageVector get() = Icons.Outlined.Notifications // TablerIconsSecond(15)
    val Title: ImageVector get() = Icons.Outlined.Title
    val AutoFix: ImageVector get() = Icons.Outlined.AutoFixHigh

    // Other names callers use for the icons above. The two chevron getters are named apart on the
    // JVM, where they would clash with the capitalized ones'.
    @get:JvmName("chevronLeft")
    val chevronLeft: ImageVector get() = ChevronLeft
    @get:JvmName("chevronRight")
    val chevronRight: ImageVector get() = ChevronRight
    val roadmapIcon: ImageVector get() = Map
    val downloadIcon: ImageVector get() = Download
    val trailingIcon: ImageVector get() = ChevronRight
    val rowIcon: ImageVector get() = ChevronRight
}
