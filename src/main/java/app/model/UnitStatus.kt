package app.model

import java.util.Locale

/** A unit's status as CAD reports it. */
enum class UnitStatus { AVAILABLE, COMMITTED, OUT }

/**
 * Order matters, because the first matching substring decides. Any other non-empty text is OUT.
 * Null or blank input gives null.
 */
fun unitStatus(raw: String?): UnitStatus? {
    val value = raw?.trim()?.lowercase(Locale.ROOT).orEmpty()
    if (value.isEmpty()) return null
    return when {
        value.contains("commit") -> UnitStatus.COMMITTED
        value.contains("on scene") || value.contains("respond") -> UnitStatus.COMMITTED
        value.contains("unavail") || value.contains("not avail") -> UnitStatus.OUT
        value.contains("insvc") ||
                value.contains("in service") ||
                value.contains("avail") -> UnitStatus.AVAILABLE
        else -> UnitStatus.OUT
    }
}
