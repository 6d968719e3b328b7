package app.model

import java.time.Duration

/**
 * How far back the incident list reaches; [value] is the key stored in the preferences and
 * [duration] null means no limit.
 */
enum class TimeRange(val value: String, val label: String, val duration: Duration?) {
    ONE_DAY("1d", "24 hours", Duration.ofDays(1)),
    ONE_WEEK("7d", "7 days", Duration.ofDays(7)),
    ONE_MONTH("30d", "30 days", Duration.ofDays(30)),
    ALL("all", "All", null);

    companion object {
        /** The range stored under [value], or null for an unknown key. */
        fun fromValue(value: String?): TimeRange? = entries.firstOrNull { it.value == value }
    }
}
