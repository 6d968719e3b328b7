package app.util

/**
 * A primitive long list optimized for appending elements.
 */
internal class LongList {
    var size = 0
    lateinit var array: LongArray

    constructor() {
        array = LongArray(32)
    }

    constructor(@Suppress("UNUSED_PARAMETER") capacity: Int) : this()

    /**
     * Appends a new element to the list
     *
     * @param value The value to append
     */
    fun append(value: Long) {
        val size = size
        // When the array is full, capacity doubles. For example, the 33rd append grows 32 slots to
        // 64.
        if(size == array.size) array = array.copyOf(size * 2)
        array[this.size++] = value
    }

    /**
     * Appends an element if not already in the list
     */
    fun addUnique(value: Long) {
        // Linear scan, so each call costs O(size).
        if(!contains(value)) {
            val index = size
            if (index >= array.size) {
                array = array.copyOf(maxOf(index + 1, array.size * 2))
            }
            array[index] = value
            if (index >= size) {
                size = index + 1
            }
        }
    }

    /**
     * Returns whether value is in the list
     */
    operator fun contains(value: Long): Boolean {
        for(i in 0 until size) if(array[i] == value) return true
        return false
    }

    /**
     * Retrieves the value at index
     */
    fun get(index: Int): Long {
        // The check is against size, not capacity, so slots past size are never read.
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("Invalid index $index, size is $size")
        }
        return array[index]
    }

    /**
     * Removes element of index
     */
    fun removeAt(index: Int) {
        val size = size
        // An index at or past size is ignored. Later elements shift left by one, so removing index
        // 1 from [a, b, c] leaves [a, c].
        if (index >= size) return
        for (i in index..< size - 1) {
            array[i] = array[i + 1]
        }
        this.size--
    }
}
