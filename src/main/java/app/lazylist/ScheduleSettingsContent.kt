/*
 * Renders the push delivery schedule editor: a choice between "always" and "scheduled", and in
 * scheduled mode, start and end time rows, a day-set choice, per-day chips and a save button. The
 * composable holds no state of its own. It reads the injected MutableState objects to decide what
 * to draw and hands the same objects to small action objects that write to them. The edited
 * schedule in scheduleState is compared against viewModel.schedule to decide whether saving is
 * offered. The ScheduleType choice lives in modeState, which is separate from scheduleState, so
 * the chips follow modeState rather than the stored schedule.
 */
package app.lazylist

import app.map.MultiStepAction as SaveScheduleAction
import app.map.SelectionCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.tabler.HomeIcons
import kotlinx.coroutines.CoroutineScope
import push.PushPrefs
import push.PushSchedule
import push.ScheduleType
import app.theme.AppColors
import app.incident.ui.ChipButton
import app.incident.ui.Divider
import app.incident.ui.SingleChoiceList
import app.lazylist.SettingsChangeHandler as ModeSelectAction
import app.lazylist.SettingsHint as SectionTitle

class ScheduleSettingsContent(
    private val viewModel: PushPrefs,
    private val coroutineScope: CoroutineScope,
    private val scheduleState: MutableState<PushSchedule>,
    private val pendingSyncState: MutableState<PushPrefs?>,
    private val syncFailedState: MutableState<Boolean>,
    private val colors: AppColors,
    private val timeState: MutableState<String?>,
    private val modeState: MutableState<ScheduleType>
) {
    /**
     * The unchecked-cast suppression covers the casts to MutableState<Any?> made for the day-set
     * callback further down.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Box(Modifier.padding(vertical = 10.dp)) {
            // The keys here must match the literal "scheduled" tested below and in the hint text,
            // or the scheduled editors will never appear.
            val modes = listOf(
                "always" to "Always",
                "scheduled" to "Scheduled"
            )
            SingleChoiceList(
                list = modes,
                selected = scheduleState.value.mode,
                onSelect = remember(scheduleState, viewModel, coroutineScope) {
                    ModeSelectAction(viewModel, scheduleState, coroutineScope, pendingSyncState, syncFailedState)
                },
                modifier = Modifier
            )
        }
        // Any mode value other than "scheduled", including "always", shows only the hint at the
        // end.
        if (scheduleState.value.mode == "scheduled") {
            Row(
                modifier = Modifier.padding(bottom = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = HomeIcons.Clock,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = colors.primary
                )
                Text(text = "All times are in Pacific Time", color = colors.primary, fontSize = 13.sp)
            }
            val startTime = scheduleState.value.start
            // With no remember keys, the action is built once for this position and keeps the
            // first timeState instance; the two time rows differ only in the number given to
            // PreferenceActions.
            LabeledTimeRow(label = "From", value = startTime, onClick = remember { PreferenceActions(timeState, 2) }::invoke)
            Divider()
            val endTime = scheduleState.value.end
            LabeledTimeRow(label = "To", value = endTime, onClick = remember { PreferenceActions(timeState, 3) }::invoke)
            Divider()
            Row(
                modifier = Modifier.padding(vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight lets the label take the spare width, which pushes the choice list to
                // the right edge.
                Text(text = "Days", modifier = Modifier.weight(1f), color = colors.secondary, fontSize = 16.sp)
                // The options are every ScheduleType entry paired with its label, and the
                // highlighted one comes from modeState rather than from scheduleState.
                SingleChoiceList(
                    list = ScheduleType.entries.map { it to it.label },
                    selected = modeState.value,
                    onSelect = remember(modeState, scheduleState) {
                        // The casts let SelectionCallback accept both states through one untyped
                        // signature; the number passed is its own argument and is used as it
                        // stands.
                        SelectionCallback(modeState as MutableState<Any?>, scheduleState as MutableState<Any?>, 2)
                    },
                    modifier = Modifier
                )
            }
            // Individual day chips are only offered for a custom day selection
            if (modeState.value == ScheduleType.CUSTOM) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Each key gets weight 1f, so the chips split the row width equally in dayKeys
                    // order.
                    for (day in PushSchedule.dayKeys) {
                        // A day counts as on only when its key is in the edited schedule's days.
                        val selected = scheduleState.value.days.contains(day)
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .heightIn(min = 36.dp)
                                .clip(RoundedCornerShape(6.dp))
                                .background(if (selected) colors.accent else Color.Transparent)
                                .border(1.dp, if (selected) colors.accent else colors.border, RoundedCornerShape(6.dp))
                                .clickable(
                                    role = Role.Checkbox,
                                    onClick = remember(scheduleState, selected, day) {
                                        // Because selected is a remember key, a toggle that
                                        // changes days rebuilds the action, so each click sees the
                                        // chip's current state.
                                        DayToggleAction(selected, day, scheduleState, 0)
                                    }
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // A key with no entry in dayLabels shows as an empty chip instead of
                            // failing.
                            Text(
                                text = PushSchedule.dayLabels[day] ?: "",
                                color = if (selected) colors.onAccent else colors.secondary,
                                fontSize = 13.sp
                            )
                        }
                    }
                }
            }
            // Saving is only possible when the edited schedule differs from the stored one
            val changed = scheduleState.value != viewModel.schedule
            // Both enabled and selected follow changed, so the button is active and highlighted
            // only while unsaved edits exist.
            ChipButton(
                text = "Save Schedule",
                onClick = remember(coroutineScope, viewModel, scheduleState) {
                    // SaveScheduleAction is the imported alias of MultiStepAction. It gets the
                    // same pending-sync and failure states as the mode action.
                    SaveScheduleAction(viewModel, scheduleState, coroutineScope, pendingSyncState, syncFailedState)
                }::invoke,
                modifier = Modifier.padding(vertical = 6.dp),
                enabled = changed,
                selected = changed
            )
        }
        // The hint switches on the same mode string as the editors above it.
        SectionTitle(
            text = if (scheduleState.value.mode == "scheduled") {
                "Pushes only deliver during enabled windows. Outside the window, alerts are dropped. Tap Save to apply your changes"
            } else {
                "Pushes deliver any time. Switch to Scheduled to define a weekly window"
            }
        )
    }
}
