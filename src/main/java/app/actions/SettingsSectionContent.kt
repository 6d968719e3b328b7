/*
 * Builds composable settings fragments: two stream toggles tied to AppSettings, a
 * preference-actions entry, and four toggles that edit a unit filter held in caller-owned state.
 * Stream toggles read the current settings snapshot and write through SettingsStore, so what they
 * show changes only when the settings state is updated. Unit filter toggles swap the whole
 * UnitFilter for a copy, which reassigns the MutableState and makes Compose recompose its readers.
 */
package app.actions

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.incident.ui.ToggleRow as SettingsToggle
import app.lazylist.PreferenceActions
import app.model.UnitFilter
import app.settings.AppSettings
import app.settings.SettingsStore

@Composable
internal fun ColumnScope.StreamSettingsSection(settings: State<AppSettings>) {
    // The description goes in positionally after the callback, while the unit filter toggles leave
    // it out and name modifier instead.
    SettingsToggle(
        "Auto-Play Audio Stream(s)",
        settings.value.autoplay,
        { SettingsStore.setAutoPlayStreams(it) },
        "On launch, resume whichever streams were playing when you last closed the app",
    )
    SettingsToggle(
        "Show Stream Delay",
        settings.value.showStreamDelay,
        { SettingsStore.setShowStreamDelay(it) },
        "Display the estimated delay from real-time on live audio streams",
    )
}

@Composable
internal fun ColumnScope.PreferenceActionsSection(showDialog: MutableState<Boolean>) {
    // Only opens the dialog (kind 21 sets its flag).
    PreferenceActions(showDialog, 21)
}

// Each toggle takes an equal share of the row width.
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.UnitFilterToggles(filter: MutableState<UnitFilter>) {
    // With fill set to true, each toggle takes its whole weighted width instead of shrinking to
    // its content.
    val modifier = Modifier.weight(1f, true)
    // Each callback copies the current filter and changes one flag only, so the other three keep
    // their values.
    SettingsToggle(
        "Available",
        filter.value.available,
        { filter.value = filter.value.copy(available = it) },
        modifier = modifier,
    )
    SettingsToggle(
        "Committed",
        filter.value.committed,
        { filter.value = filter.value.copy(committed = it) },
        modifier = modifier,
    )
    SettingsToggle(
        "Out of Service",
        filter.value.oos,
        { filter.value = filter.value.copy(oos = it) },
        modifier = modifier,
    )
    // Nothing here links oosOnMap to oos, so turning off Out of Service leaves this flag as it
    // was.
    SettingsToggle(
        "Out of Service on map",
        filter.value.oosOnMap,
        { filter.value = filter.value.copy(oosOnMap = it) },
        modifier = modifier,
    )
}
