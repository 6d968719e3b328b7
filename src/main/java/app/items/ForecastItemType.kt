package app.items

/** The content type of a lazy list's item at an index: none, as items(list) gives by default (the index is still read). */
class ForecastItemType(val items: List<*>, val kind: Int) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
