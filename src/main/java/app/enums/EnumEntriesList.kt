/*
 * Read-only List over an enum's values array that answers contains and indexOf in constant time
 * from each constant's ordinal instead of scanning.
 */
package app.enums

import java.io.Serializable

internal class EnumEntriesList<T : Enum<T>>(
    private val values: Array<out T>,
) : AbstractList<T>(), Serializable {
    override val size: Int get() = values.size

    override fun contains(element: T): Boolean {
        // Check by identity
        val ordinal = element.ordinal
        // Identity is required as well as a valid index. For example, ordinal 2 matches only when
        // values[2] is that exact constant.
        return ordinal in values.indices && values[ordinal] === element
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (ordinal in values.indices && values[ordinal] === element) ordinal else -1
    }

    /**
     * Each constant appears at most once, at its ordinal, so the last index equals the first.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)

    override fun get(index: Int): T {
        // Bounds are checked here so the exception reports both index and size
        val length = values.size
        if (index < 0 || index >= length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        return values[index]
    }
}
