package app.keys

/** The key lambda of a lazy items call: the key of the item at the index (every kind alike). */
class ForecastItemKey(private val keyOf: (Any?) -> Any, private val items: List<*>, kind: Int) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyOf(items[index])
}
