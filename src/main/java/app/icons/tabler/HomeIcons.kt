package app.icons.tabler

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material.icons.outlined.AddCircleOutline
import androidx.compose.material.icons.outlined.Bolt
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.LocalFireDepartment
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material.icons.outlined.MyLocation
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material.icons.outlined.RemoveCircleOutline
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.Signpost
import androidx.compose.material.icons.outlined.SwapVert
import androidx.compose.material.icons.outlined.Verified
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The app's icons, each built once on first use. Tabler icons come from the lazy initializers in
 * TablerIconsFirst. Those whose initializer is in TablerIconsSecond or SetupTask use the nearest
 * Material icon until that class joins the build (the initializer is named beside each); the rest
 * have no Tabler initializer and are Material icons.
 */
object HomeIcons {
    private fun tabler(initializer: () -> Any?) = lazy { initializer() as ImageVector }

    val ChevronRight by tabler(TablerIconsFirst(18))
    val settings by tabler(TablerIconsFirst(10))
    val close by tabler(TablerIconsFirst(27))
    val deleteIcon by tabler(TablerIconsFirst(16))
    val offlineIcon by tabler(TablerIconsFirst(25))
    // Any variant past 28 gives chevron-up.
    val expandedIcon by tabler(TablerIconsFirst(29))
    val Export by tabler(TablerIconsFirst(17))
    val Import by tabler(TablerIconsFirst(19))
    val updateIcon by tabler(TablerIconsFirst(20))
    val aprilFoolIcon by tabler(TablerIconsFirst(12))

    val Action: ImageVector get() = Icons.Outlined.SwapVert // TablerIconsSecond(9)
    val Clock: ImageVector get() = Icons.Outlined.Schedule // TablerIconsSecond(10)
    val back: ImageVector get() = Icons.AutoMirrored.Outlined.ArrowBack // TablerIconsSecond(8)
    val boltIcon: ImageVector get() = Icons.Outlined.Bolt // TablerIconsSecond(1)
    val cameraIcon: ImageVector get() = Icons.Outlined.PhotoCamera // TablerIconsSecond(17)
    val checkIcon: ImageVector get() = Icons.Outlined.Check // TablerIconsSecond(18)
    val externalLink: ImageVector get() = Icons.AutoMirrored.Outlined.OpenInNew // TablerIconsSecond(21)
    val trackerIcon: ImageVector get() = Icons.Outlined.MyLocation // TablerIconsSecond(20)
    val collapsedIcon: ImageVector get() = Icons.Outlined.KeyboardArrowDown // SetupTask(26)
    val mapIcon: ImageVector get() = Icons.Outlined.Map // SetupTask(25)
    val mapPinIcon: ImageVector get() = Icons.Outlined.Place // SetupTask(27)
    val menuIcon: ImageVector get() = Icons.Outlined.Menu // SetupTask(28)
    val quartersIcon: ImageVector get() = Icons.Outlined.Home // SetupTask(19)
    val onSceneIcon: ImageVector get() = Icons.Outlined.LocalFireDepartment // SetupTask(16)
    val welcomeIcon: ImageVector get() = Icons.Outlined.Info // SetupTask(20)

    val CirclePlus: ImageVector get() = Icons.Outlined.AddCircleOutline
    val CircleMinus: ImageVector get() = Icons.Outlined.RemoveCircleOutline
    val share: ImageVector get() = Icons.Outlined.Share
    val verifiedBadge: ImageVector get() = Icons.Outlined.Verified
    val Send: ImageVector get() = Icons.AutoMirrored.Outlined.Send
    val mileMarkerIcon: ImageVector get() = Icons.Outlined.Signpost

    // Other names callers use for the icons above.
    // Named apart on the JVM, where its getter would clash with the capitalized one's.
    @get:JvmName("chevronRight")
    val chevronRight: ImageVector get() = ChevronRight
    val externalLinkIcon: ImageVector get() = externalLink
    val tracked: ImageVector get() = trackerIcon
    val onScene: ImageVector get() = onSceneIcon
    val marker: ImageVector get() = mapPinIcon
    val resumeIcon: ImageVector get() = Import
}
