// Joins the minified names of Kotlin collection helpers that the code calls to the standard library.
package app.collections

object ListUtils {
    @JvmStatic fun <T> listOf(elements: Array<out T>): List<T> = elements.toList()
    @JvmStatic fun <T> asList(elements: Array<out T>): List<T> = elements.asList()
}

/** joinToString with the arguments the call sites pass; bits of [mask] mark defaulted ones. */
object l_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun E0(
        items: Iterable<*>,
        separator: CharSequence,
        prefix: CharSequence?,
        postfix: CharSequence?,
        transform: ((Any?) -> Any?)?,
        mask: Int,
    ): String = items.joinToString(
        separator,
        prefix ?: "",
        postfix ?: "",
        transform = transform?.let { t -> { item: Any? -> t(item) as CharSequence } },
    )
}

object m_2 {
    @JvmStatic fun k0(): Nothing = throw ArithmeticException("Index overflow has happened.")
}

object EmptyCollections {
    @JvmField val EMPTY: List<Nothing> = emptyList()
}

/** listOf(elements) */
fun <T> m_2.f0(elements: Array<out T>): List<T> = elements.asList()
