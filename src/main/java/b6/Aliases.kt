// Joins the minified names of package kotlin that the code uses to the standard library.
package b6

typealias z_2 = kotlin.Unit
typealias j_2<A, B> = kotlin.Pair<A, B>

/** Unit.INSTANCE, as the field a of its class */
val Unit.a: Unit get() = Unit
