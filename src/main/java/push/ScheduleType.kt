package push

/** The delivery-day presets of the schedule editor; CUSTOM keeps the days picked one by one. */
enum class ScheduleType(val label: String) {
    EVERY_DAY("Every Day"),
    WEEKDAYS("Weekdays"),
    CUSTOM("Custom"),
}
