package app.collections

/**
 * Pairs a value with its position; equality compares both fields.
 */
data class IndexedValue<T>(
    /** The index of the value in the collection. */
    val index: Int,
    /** The value itself. */
    val value: T
)
