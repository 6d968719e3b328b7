/*
 * Handles two kinds of notification-setting edits, chosen by the mode the public constructors set.
 * Mode 0 takes a PushSound picked for one AlertRule and updates the per-rule sounds map. Mode 1
 * takes a schedule mode string and writes it into the edited schedule state. It syncs only when
 * the mode is "always". Every sync passes the old and new prefs to
 * NotificationSettingsScreen.syncNotificationState.
 */
package app.lazylist

import androidx.compose.runtime.MutableState
import push.AlertRule
import push.PushPrefs
import push.PushSchedule
import push.PushSound
import app.util2.CoroutineContextHolder

class SettingsChangeHandler private constructor(
    @JvmField val mode: Int,
    @JvmField val prefs: PushPrefs,
    @JvmField val extra: Any?,
    @JvmField val context: CoroutineContextHolder,
    @JvmField val state: MutableState<*>,
    @JvmField val otherState: MutableState<*>
) : (Any?) -> Unit {
    constructor(prefs: PushPrefs, rule: AlertRule, context: CoroutineContextHolder, state: MutableState<*>, state2: MutableState<*>) : this(0, prefs, rule, context, state, state2)

    /**
     * The third state is stored in extra; in mode 1 it is passed to syncNotificationState after
     * otherState.
     */
    constructor(prefs: PushPrefs, state: MutableState<*>, context: CoroutineContextHolder, state2: MutableState<*>, state3: MutableState<*>) : this(1, prefs, state3, context, state, state2)

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val s = value as PushSound
                // A sound whose raw is null removes the rule's entry from sounds; otherwise the
                // rule id is mapped to the sound id. For example, {r1: s2} with s5 picked for r1
                // becomes {r1: s5}.
                val isDefault = s.raw == null
                val rule = extra as AlertRule
                val ruleId = rule.id
                NotificationSettingsScreen.syncNotificationState(
                    context, state, otherState, prefs,
                    prefs.copy(sounds = if (isDefault) prefs.sounds - ruleId else prefs.sounds + (ruleId to s.id))
                )
            }
            else -> {
                val m = value as String
                val timeFormatter = NotificationSettingsScreen.timeFormatter
                (state as MutableState<PushSchedule>).value = (state.value as PushSchedule).copy(mode = m)
                // Only "always" syncs at once. For any other mode, the edited schedule stays in
                // state only.
                if (m == "always") {
                    val v = state.value as PushSchedule
                    // The sync is skipped when the edited schedule equals the saved one, so an
                    // unchanged schedule is not sent again.
                    if (v != prefs.schedule) {
                        val newSettings = prefs.copy(schedule = state.value as PushSchedule)
                        NotificationSettingsScreen.syncNotificationState(context, otherState, extra as MutableState<*>, prefs, newSettings)
                    }
                }
            }
        }
    }
}
