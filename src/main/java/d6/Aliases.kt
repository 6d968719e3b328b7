// Joins the minified names of package d6 (the Kotlin runtime) to the real library.
package d6

/** A function or function reference, of any arity. */
typealias b_2 = Function<*>
