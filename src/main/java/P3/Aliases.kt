// Joins the minified names of package P3 to the real libraries; its Mapbox members are left to the Mapbox stand-in.
package P3

object a_2 {
    /** listOf(element) */
    @JvmStatic fun <T> M(element: T): List<T> = listOf(element)

    /** R8 outline: throw IllegalStateException(message) */
    @JvmStatic fun Y(message: String): Nothing = throw IllegalStateException(message)
}
