/*
 * Renders one of three settings-screen bodies from a single composable, chosen by kind. The
 * parameters are untyped and each branch casts them to different types, so the same argument means
 * different things per branch: resultState is a send result in branch 0, the settings state in
 * branch 1, and a dismiss callback otherwise. sendingFlag is shared across branches as a boolean
 * gate: it swaps the button label in branch 0, hides Resources options in branch 1, and is handed
 * to DetailPane in the layout branch. Callers must pass arguments whose runtime types match the
 * branch, or the casts throw.
 */
package app.lazylist

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.ExportSettingsAction
import app.actions.SettingsRows
import app.details.DetailPane
import app.feed.ThemeContent
import app.icons.tabler.HomeIcons
import app.incident.ui.SettingsComponents
import app.incidents.ListPane
import app.prefs.SettingUpdaters
import app.settings.AppSettings
import app.theme.AppColors
import app.theme.AppThemes
import app.ui.isListPaneFirst

/**
 * Content chosen by [kind]: 0 is the test notification section, 1 the appearance and
 * settings file section, anything else the list/detail layout inside a BoxWithConstraints.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SettingsScreenContent(
    kind: Int,
    scope: Any?,
    sendingFlag: MutableState<Boolean>,
    resultState: Any?,
    errorState: Any?,
    viewModel: Any?,
    colors: Any?,
) {
    // Only 0 and 1 are special; every other value, including negatives, falls through to the
    // list/detail layout.
    when (kind) {
        0 -> {
            Row(Modifier.padding(vertical = 10.dp)) {
                // Reading the state during composition makes this row recompose when the flag
                // flips, so the label changes without extra wiring.
                val isSending = sendingFlag.value
                val notifSendLabel = if (isSending) "Sending\u2026" else "Send Test Notification"
                // The action is remembered per viewModel, so it is rebuilt only when viewModel
                // changes. The sixth argument is true only while not sending and errorState holds
                // a non-null string; for example sending=false with error "x" gives true, and
                // sending=true always gives false.
                SettingsComponents.ChipButton(
                    notifSendLabel,
                    remember(viewModel) { SettingsActions(viewModel, sendingFlag, resultState, 0) },
                    null,
                    HomeIcons.Send,
                    false,
                    !sendingFlag.value && (errorState as MutableState<String?>).value != null,
                    false,
                )
            }
            // Here resultState is a nullable Pair; null shows no text, second=true colors the
            // message green and false uses the theme's muted color.
            val sendResult = (resultState as MutableState<Pair<String, Boolean>?>).value
            if (sendResult != null) {
                Text(
                    sendResult.first,
                    color = if (sendResult.second) Color(0xFF2F9E44) else (colors as AppColors).muted,
                    fontSize = 13.sp,
                )
            }
            SettingsHint(
                "Waits 5 seconds before sending a test notification so you have a chance to lock your phone or even leave this app for a true test. This test honors Mute Notifications, so check there and in Android's notification settings for this app if nothing arrives"
            )
        }
        1 -> {
            // Entries keep this order; Resources is inserted third only while sendingFlag is true,
            // so the list has three or four choices.
            val views = buildList {
                add("incidents" to "Incidents (Default)")
                add("map" to "Map")
                if (sendingFlag.value) {
                    add("resources" to "Resources")
                }
                add("timeline" to "Timeline")
            }
            // In this branch resultState is read as the app settings state, and every row below
            // reads its current value.
            val settingsState = resultState as State<AppSettings>
            // The Resources view is only offered while it is available
            var startupView: String? = settingsState.value.startupView
            // For example a stored "resources" with the flag false becomes null, and the list
            // below then shows "incidents" as selected.
            if (startupView == "resources" && !sendingFlag.value) {
                startupView = null
            }
            // Each updater is remembered without keys, so one instance per call site lives for as
            // long as this composition; the number picks which setting it writes.
            SettingsRows.SingleChoiceList(
                "Startup View", views, startupView ?: "incidents", "Which view to show when the app opens",
                remember { SettingUpdaters(12) },
            )
            val handSides = listOf(
                "left" to "Left (Classic)",
                "right" to "Right",
            )
            // Any handedness other than exactly "right", including null, shows "Left" as selected.
            SettingsRows.SingleChoiceList(
                "Controls Side",
                handSides,
                if (settingsState.value.handedness == "right") "right" else "left",
                "Which side of the screen the menu, Back and map buttons, and audio channels sit on, and in landscape the menu and lists, for easier reach with one hand. Settings moves to the opposite side",
                remember { SettingUpdaters(15) },
            )
            // Dark mode is forced only when night mode is exactly "always"; then the Light/Dark
            // table drops to 0.4 alpha and both theme controls receive false.
            val darkOn = settingsState.value.nightModeValue == "always"
            SettingsComponents.KeyValueTable(
                "Light/Dark Mode", null, Modifier.alpha(if (darkOn) 0.4f else 1.0f),
            ) { ThemeContent(1, settingsState, !darkOn)(currentComposer, 0) }
            SettingsRows.ThemeSelector(settingsState.value.theme, !darkOn)
            val nightOptions = listOf(
                "never" to "Never",
                "whenDark" to "When Dark Mode is Active",
                "always" to "Always",
            )
            // The stored night mode string is passed through unchanged as the selected key.
            SettingsRows.SingleChoiceList(
                "Night Mode", nightOptions, settingsState.value.nightModeValue, "Switches to a red-on-black scheme for night use, protecting your dark-adapted vision. Overrides the Light/Dark and Theme settings above",
                remember { SettingUpdaters(16) },
            )
            SettingsComponents.AutoFollowSwitch(
                "Sync Map to App Appearance", settingsState.value.syncMap, remember { SettingUpdaters(17) }, "Use the Dark map instead of Outdoors when the app is in Dark Mode"
            )
            SettingsComponents.AutoFollowSwitch(
                "Fade Older Incidents", settingsState.value.fadeOld, remember { SettingUpdaters(18) }, "On the map, incidents fade with age: full for a day, then fainter at 3 days, 1 week and older. Active Incidents never fade, and they and any from the last 24 hours always show their names"
            )
            SettingsComponents.AutoFollowSwitch(
                "Keep Screen On", settingsState.value.keepAwake, remember { SettingUpdaters(19) }, "Prevent your device from sleeping while the app is open"
            )
            SettingsComponents.AutoFollowSwitch(
                "Show All Aircraft", settingsState.value.showAllAircraft, remember { SettingUpdaters(20) }, "Show every aircraft around the forest on the map, not only first responders"
            )
            SettingsComponents.AutoFollowSwitch(
                "Show Fire Weather Forecasts", settingsState.value.showFireWeather, remember { SettingUpdaters(21) }, "Add the Fire Weather Forecasts view to the menu"
            )
            // Uses the same gate as the Resources view entry, so the banner switch is hidden
            // whenever that view is not offered.
            if (sendingFlag.value) {
                SettingsComponents.AutoFollowSwitch(
                    "Show Resources Banner", settingsState.value.showResourcesBanner, remember { SettingUpdaters(13) }, "Show a banner under the audio player that opens the Resources view"
                )
            }
            // The switch shows the inverse of the stored hide flag, so on means the warning banner
            // is shown.
            SettingsComponents.AutoFollowSwitch(
                "Show Notifications Warning", !settingsState.value.hideNotificationsWarning, remember { SettingUpdaters(14) }, "Show a banner throughout the app when notifications are off, paused, or silenced by your schedule. The Notifications view always shows it"
            )
            SettingsComponents.KeyValueTable(
                "Settings File", "Save these settings to a file, or load them from one, to move your setup to another device. Sign-in is never included"
            )
            Row(
                Modifier.padding(bottom = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // In this branch viewModel and colors are cast to activity result launchers; the
                // second argument, 0 for export and 1 for import, tells the shared action class
                // which one it is.
                SettingsComponents.ChipButton(
                    "Export\u2026", remember(viewModel) { ExportSettingsAction(viewModel as ActivityResultLauncher<Any?>, 0) }, null, HomeIcons.Export, false, true, true
                )
                SettingsComponents.ChipButton(
                    "Import\u2026", remember(colors) { ExportSettingsAction(colors as ActivityResultLauncher<Any?>, 1) }, null, HomeIcons.Import, false, true, true
                )
            }
            // errorState here holds an optional message for the settings file actions; null hides
            // it.
            val settingsError = (errorState as MutableState<String?>).value
            if (settingsError != null) {
                Text(
                    settingsError,
                    Modifier.padding(bottom = 6.dp),
                    color = AppThemes.current().accentColor,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        else -> {
            // Layout branch: scope must come from a BoxWithConstraints so the size checks below
            // can read the available width and height.
            val boxScope = scope as BoxWithConstraintsScope
            val onItemSelected = viewModel as (Any?) -> Unit
            val onDismiss = resultState as () -> Unit
            val items = errorState as List<*>
            val onItemAction = colors as (Any?) -> Unit
            // Both panes are built as lambdas taking a Modifier so the same content can be placed
            // with different sizing in the row and column layouts.
            val listPane: @Composable (Modifier) -> Unit = { modifier ->
                ListPane(onItemSelected, onDismiss, items, modifier)
            }
            val detailPane: @Composable (Modifier) -> Unit = { modifier ->
                DetailPane(items, onItemAction, onItemSelected, sendingFlag, modifier)
            }
            // Takes 42% of the width, clamped: 800dp gives 336dp, 600dp gives 252dp raised to
            // 300dp, and 1200dp gives 504dp capped at 420dp.
            val panelWidth = (boxScope.maxWidth * 0.42f).coerceIn(300.dp, 420.dp)
            // Wider than tall: side by side with a fixed-width panel, else stacked
            if (boxScope.maxWidth > boxScope.maxHeight) {
                // Only the order changes; the list always takes the leftover width by weight and
                // the detail pane always gets the fixed panel width.
                val listFirst = isListPaneFirst()
                Row(Modifier.fillMaxSize()) {
                    if (listFirst) {
                        listPane(Modifier.weight(1.0f).fillMaxHeight())
                    } else {
                        detailPane(Modifier.width(panelWidth).fillMaxHeight())
                    }
                    // A 1dp full-height divider in the theme's divider color separates the two
                    // panes in either order.
                    Spacer(
                        Modifier.width(1.dp).fillMaxHeight()
                            .background(AppThemes.current().dividerColor, RectangleShape)
                    )
                    if (listFirst) {
                        detailPane(Modifier.width(panelWidth).fillMaxHeight())
                    } else {
                        listPane(Modifier.weight(1.0f).fillMaxHeight())
                    }
                }
            } else {
                // Stacked layout ignores panelWidth; weights 1 and 2 give the list one third and
                // the detail pane two thirds of the height left after the divider.
                Column(Modifier.fillMaxSize()) {
                    listPane(Modifier.weight(1.0f).fillMaxWidth())
                    SettingsComponents.Divider()
                    detailPane(Modifier.weight(2.0f).fillMaxWidth())
                }
            }
        }
    }
}
