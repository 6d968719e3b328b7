// Joins the minified names of package kotlin that the code uses to the standard library.
package b6

typealias z_2 = kotlin.Unit
typealias j_2<A, B> = kotlin.Pair<A, B>

/** Pair.first / Pair.second */
val <A, B> Pair<A, B>.l: A get() = first
val <A, B> Pair<A, B>.m: B get() = second

/** Unit.INSTANCE, as the field a of its class */
val Unit.a: Unit get() = Unit
