package app.keys

/** The key of a lazy list's item at an index: [keyOf] of that element of [items]. Every kind keys the same way. */
@Suppress("UNCHECKED_CAST")
class ForecastItemKey(val keyOf: Function1<*, *>, val items: List<*>, val kind: Int) : (Int) -> Any {
    override fun invoke(index: Int): Any = (keyOf as (Any?) -> Any)(items[index])
}
