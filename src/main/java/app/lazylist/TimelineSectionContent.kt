/*
 * Builds notification-settings sections and a bottom menu bar for a Compose screen. The timeline
 * and lightning composables show switches whose callbacks build a changed copy of the settings.
 * Each callback passes that copy, with the current settings, permission launcher, coroutine scope
 * and the pending, rationale, saving and error state holders, to the handler imported as
 * updateSettings. The bar reads and flips a shared isReordering state that chooses between a plain
 * menu list and a reorderable column.
 */
package app.lazylist

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.AppIcons
import app.incident.ui.IconLabelButton
import app.lazylist.NotificationSettingsScreen.onNotificationsToggled as updateSettings
import app.lazylist.SettingsHint as SectionTitle
import app.telberix.ItemRow as MenuItemRow
import app.telberix.ListScreen as MenuEntry
import app.telberix.ReorderableColumn
import app.theme.AppColorScheme
import push.Alert as TimelineSetting
import push.PushPrefs as AlertSettings
import widgets.ListDivider
import kotlinx.coroutines.CoroutineScope

/**
 * Renders one switch per TimelineSetting entry, checked when the entry's id is in settings.tones,
 * followed by a closing hint.
 */
@Composable
internal fun ColumnScope.TimelineSectionContent(
    settings: AlertSettings,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    scope: CoroutineScope,
    pendingSettings: MutableState<AlertSettings?>,
    showPermissionRationale: MutableState<Boolean>,
    isSaving: MutableState<Boolean>,
    saveError: MutableState<String?>
) {
    for (setting in TimelineSetting.entries) {
        val checked = settings.tones.contains(setting.id)
        // Remembered on settings, launcher, scope and entry, so the lambda is rebuilt only when
        // one of these changes; the state holders are not keys, so a remembered lambda keeps the
        // holders it was built with.
        val onCheckedChange: (Boolean) -> Unit = remember(settings, permissionLauncher, scope, setting) {
            { enabled ->
                val types = if (enabled) {
                    // The new tones come from the settings captured by this lambda: enabling adds
                    // this entry's id and disabling removes it.
                    settings.tones + setting.id
                } else {
                    settings.tones - setting.id
                }
                // Both the current settings and the proposed copy go to the handler; nothing is
                // written to settings in this function.
                updateSettings(
                    settings,
                    permissionLauncher,
                    pendingSettings,
                    showPermissionRationale,
                    scope,
                    isSaving,
                    saveError,
                    settings.copy(tones = types)
                )
            }
        }
        SwitchRow(
            title = setting.label,
            subtitle = setting.description,
            checked = checked,
            icon = null,
            onCheckedChange = onCheckedChange
        )
    }
    // Fixed hint shown once, after all the timeline switches.
    SectionTitle(
        text = "Recordings where the count of tones couldn't be read are labeled Tone in the Timeline"
    )
}

/**
 * Single switch bound to settings.lightning; toggling sends a copy with only that flag changed,
 * through the same handler the timeline switches use.
 */
@Composable
internal fun ColumnScope.GeostationaryLightningSettingCard(
    settings: AlertSettings,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    scope: CoroutineScope,
    pendingSettings: MutableState<AlertSettings?>,
    showPermissionRationale: MutableState<Boolean>,
    isSaving: MutableState<Boolean>,
    saveError: MutableState<String?>
) {
    val checked = settings.lightning
    val icon = AppIcons.Lightning
    // Keyed like the timeline callbacks, minus the entry, so the same rule applies: a new lambda
    // only when settings, launcher or scope change.
    val onCheckedChange: (Boolean) -> Unit = remember(settings, permissionLauncher, scope) {
        { enabled ->
            updateSettings(
                settings,
                permissionLauncher,
                pendingSettings,
                showPermissionRationale,
                scope,
                isSaving,
                saveError,
                settings.copy(lightning = enabled)
            )
        }
    }
    SwitchRow(
        title = "Lightning Strikes",
        subtitle = "Send a push notification when NOAA Geostationary Lightning Mapper (GLM) detects new lightning within ~10 miles of ANF. Maximum of one alert per 30 minutes",
        checked = checked,
        icon = icon,
        onCheckedChange = onCheckedChange
    )
}

/**
 * Bottom bar with a header row and, below a divider, either the menu entries or a drag-to-reorder
 * list, chosen by isReordering.
 */
@Composable
internal fun AnimatedVisibilityScope.EditTimelineBar(
    colors: AppColorScheme,
    items: List<MenuEntry>,
    onReorder: (List<MenuEntry>) -> Unit,
    onCloseReordering: () -> Unit,
    isReordering: MutableState<Boolean>,
    selectedItem: MenuEntry,
    onSelect: (MenuEntry) -> Unit
) {
    // Modifier order matters: shadow comes before clip so the shadow is not cut off, clip comes
    // before background so the surface gets the rounded top corners, and the insets and bottom
    // padding come after background so the surface colour extends under the navigation bar.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(20.dp, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(colors.surface, RectangleShape)
            // Consumes taps so they don't reach the content behind the bar
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {}
            )
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(bottom = 8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Flips isReordering; the same state picks this label, the title text and style, and
            // the body below.
            IconLabelButton(
                label = if (isReordering.value) "Done" else "Reorder",
                onClick = { isReordering.value = !isReordering.value }
            )
            Text(
                text = if (isReordering.value) "Drag to reorder" else "Menu",
                modifier = Modifier.weight(1f),
                color = if (isReordering.value) colors.textSecondary else colors.textPrimary,
                fontSize = if (isReordering.value) 13.sp else 15.sp,
                fontWeight = if (isReordering.value) FontWeight.Medium else FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // Close only calls onCloseReordering and does not reset isReordering itself.
            IconLabelButton(
                label = "Close",
                onClick = onCloseReordering
            )
        }
        ListDivider()
        if (isReordering.value) {
            // Receives a new ArrayList copy of items made on each recomposition, so changes it
            // makes to that list do not alter items.
            ReorderableColumn(ArrayList(items), onReorder)
        } else {
            items.forEachIndexed { index, item ->
                MenuItemRow(item, item == selectedItem, onClick = { onSelect(item) })
                // Dividers go only between rows, indented 56dp; e.g. three items give two dividers
                // and a single item gives none.
                if (index < items.lastIndex) {
                    ListDivider(modifier = Modifier.padding(start = 56.dp))
                }
            }
        }
    }
}
