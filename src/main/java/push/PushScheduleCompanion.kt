package push

/** Parses "HH:MM" into minutes after midnight, or null if it isn't a valid time. */
fun parseMinutes(hhmm: String): Int? {
    val parts = hhmm.split(":")
    val h = parts.getOrNull(0)?.toIntOrNull() ?: return null
    val m = parts.getOrNull(1)?.toIntOrNull() ?: return null
    if (h !in 0..23 || m !in 0..59) return null
    // For example, "07:30" gives 7*60+30 = 450. Any parts after a second colon are ignored.
    return h * 60 + m
}
