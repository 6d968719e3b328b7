package entries

/** Something stamped with an epoch-ms time, as DrawShapeHandler's cutoff test reads it. */
interface TimestampedEntry {
    val timestamp: Long
}
