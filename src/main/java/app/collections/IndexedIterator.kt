package app.collections

import app.collections.m_2
import w6.b_2
import w6.n_2

/**
 * Iterator with three modes, picked by [mode]:
 * 0 wraps the given [iterator] to return an [IndexedValue] for each value with its index,
 * 1 skips the first [index] values of a [b_2],
 * 2 returns at most 400 values of a [n_2].
 */
class IndexedIterator : Iterator<Any?> {
    @JvmField
    val mode: Int

    @JvmField
    val iterator: Iterator<Any?>

    /** Next index in mode 0; values still to skip (mode 1) or to return (mode 2) otherwise. */
    @JvmField
    var index = 0

    constructor(iterator: Iterator<Any?>) {
        mode = 0
        this.iterator = iterator
    }

    constructor(sequence: n_2) {
        mode = 2
        index = 400
        iterator = sequence.a.iterator()
    }

    constructor(sequence: b_2) {
        mode = 1
        iterator = sequence.a.iterator()
        index = sequence.b
    }

    /**
     * Mode 1 skips lazily on the first hasNext or next call, so building the iterator consumes
     * nothing.
     */
    override fun hasNext(): Boolean {
        when (mode) {
            0 -> return iterator.hasNext()
            1 -> {
                // Stops early when fewer values exist than are to be skipped, leaving hasNext
                // false.
                while (index > 0 && iterator.hasNext()) {
                    iterator.next()
                    index--
                }
                return iterator.hasNext()
            }
            else -> return index > 0 && iterator.hasNext()
        }
    }

    override fun next(): Any? {
        when (mode) {
            0 -> {
                // The index is post-incremented, so the first value gets 0; after Int.MAX_VALUE it
                // wraps to negative.
                val current = index
                index = current + 1
                if (current < 0) {
                    // The index overflowed Int
                    m_2.k0()
                }
                return IndexedValue(current, iterator.next())
            }
            1 -> {
                while (index > 0 && iterator.hasNext()) {
                    iterator.next()
                    index--
                }
                return iterator.next()
            }
            else -> {
                // Counts down from 400; at zero no value is returned even if the wrapped iterator
                // has more.
                if (index == 0) {
                    throw NoSuchElementException()
                }
                index--
                return iterator.next()
            }
        }
    }
}
