/*
 * Acts as a callback whose input type depends on kind. Kinds 0 and 1 take a map Point and store
 * either locationUnavailable in target or a GeoPoint in stateHolder. Any other kind takes a
 * ScheduleType, stores it in target and may reset the days of the PushSchedule held by
 * stateHolder.
 */
package app.map

import androidx.compose.runtime.MutableState
import app.lazylist.NotificationSettingsScreen
import push.PushSchedule
import push.ScheduleType
import com.mapbox.geojson.Point

class SelectionCallback(private val target: MutableState<Any?>, private val stateHolder: MutableState<Any?>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // GeoJSON points store longitude first, so latitude() and longitude() are read
                // separately to build GeoPoint in latitude, longitude order.
                val point = p1 as Point?
                if (point == null) target.value = locationUnavailable else stateHolder.value = GeoPoint(point.latitude(), point.longitude())
            }
            1 -> {
                val point = p1 as Point?
                if (point == null) target.value = locationUnavailable else stateHolder.value = GeoPoint(point.latitude(), point.longitude())
            }
            else -> {
                val type = p1 as ScheduleType
                val formatter = NotificationSettingsScreen.timeFormatter
                target.value = type
                when (type.ordinal) {
                    // Ordinal 0 sets days to defaultDays, ordinal 1 sets weekdays, and ordinal 2
                    // keeps the current days. The cast throws if stateHolder holds something other
                    // than a PushSchedule.
                    0 -> stateHolder.value = (stateHolder.value as PushSchedule).copy(days = PushSchedule.defaultDays)
                    1 -> stateHolder.value = (stateHolder.value as PushSchedule).copy(days = PushSchedule.weekdays)
                    2 -> Unit
                }
            }
        }
    }
}
