// Joins the minified names of package N6 (kotlinx.serialization.internal, visible through the
// build's friend path) to the real library.
package N6

internal typealias P_2 = kotlinx.serialization.internal.ObjectSerializer<*>
