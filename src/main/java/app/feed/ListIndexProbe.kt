package app.feed

class ListIndexProbe(
    val items: List<Any?>,
    val kind: Int,
) : Function1<Int, Any?> {
    // Reads the item at the given index; the result is always null.
    override fun invoke(index: Int): Any? {
        // Every branch indexes the list, so an out-of-range index throws.
        when (kind) {
            0 -> items[index]
            1 -> items[index]
            else -> items[index]
        }
        return null
    }
}
