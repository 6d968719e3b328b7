// Joins the minified names of package c6 (kotlin.collections) to the standard library.
package c6

/** EmptyList */
object u_2 {
    @JvmField val l: List<Nothing> = emptyList()
}

/** EmptySet */
object w_2 {
    @JvmField val l: Set<Nothing> = emptySet()
}
