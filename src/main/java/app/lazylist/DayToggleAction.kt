package app.lazylist

import androidx.compose.runtime.MutableState
import push.PushSchedule

/**
 * A day chip of the schedule editor (kind 0, the only one built): a selected day is removed, any
 * other added, the days kept in the order of PushSchedule.dayKeys.
 */
class DayToggleAction(
    private val selected: Boolean,
    private val day: String,
    private val scheduleState: MutableState<PushSchedule>,
    kind: Int,
) : () -> Unit {
    override fun invoke() {
        val schedule = scheduleState.value
        val days = if (selected) {
            schedule.days - day
        } else {
            PushSchedule.dayKeys.filter { it in schedule.days || it == day }
        }
        scheduleState.value = schedule.copy(days = days)
    }
}
