package app.items

/** The content-type lambda of a lazy items call left at its default: no type for any item. */
class ForecastItemType(private val items: List<*>, kind: Int) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
