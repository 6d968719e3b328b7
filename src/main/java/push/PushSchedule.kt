/*
 * Describes when pushes may arrive: a mode string, "HH:MM" start and end times and lowercase
 * three-letter day keys, defaulting to always, 06:00–20:00, every day. The companion holds the Los
 * Angeles zone, the day-key lists and label maps, and alias getters that return those same
 * objects.
 */
package push

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.time.DayOfWeek
import java.time.ZoneId

/**
 * The fixed SerialName keeps the serialized type name independent of this class's package.
 */
@Serializable
@SerialName("com.ralmevan.angelesintel.data.push.PushSchedule")
data class PushSchedule(
    val mode: String = "always",
    /** Start and end times, "HH:MM". */
    val start: String = "06:00",
    val end: String = "20:00",
    val days: List<String> = defaultDays,
) {
    companion object {
        val zone: ZoneId = ZoneId.of("America/Los_Angeles")

        /**
         * Sunday-first order; defaultDays and the ALL_DAYS and dayKeys getters all share this
         * list.
         */
        val weekdaysAll: List<String> = listOf("sun", "mon", "tue", "wed", "thu", "fri", "sat")
        val defaultDays: List<String> = weekdaysAll
        val weekdays: List<String> = listOf("mon", "tue", "wed", "thu", "fri")
        val dayLabels: Map<String, String> =
            mapOf(
                "sun" to "Sun",
                "mon" to "Mon",
                "tue" to "Tue",
                "wed" to "Wed",
                "thu" to "Thu",
                "fri" to "Fri",
                "sat" to "Sat",
            )
        val dayOfWeekLabels: Map<DayOfWeek, String> =
            mapOf(
                DayOfWeek.SUNDAY to "sun",
                DayOfWeek.MONDAY to "mon",
                DayOfWeek.TUESDAY to "tue",
                DayOfWeek.WEDNESDAY to "wed",
                DayOfWeek.THURSDAY to "thu",
                DayOfWeek.FRIDAY to "fri",
                DayOfWeek.SATURDAY to "sat",
            )

        // Names other callers use for the members above.
        val ZONE: ZoneId get() = zone
        val ALL_DAYS: List<String> get() = weekdaysAll
        val WEEKDAYS: List<String> get() = weekdays
        val dayKeys: List<String> get() = weekdaysAll
        val DAY_KEYS: Map<DayOfWeek, String> get() = dayOfWeekLabels
        /**
         * For example, "06:30" gives 390 and "24:00" gives null.
         */
        fun parseMinutes(hhmm: String): Int? = push.parseMinutes(hhmm)
    }
}
