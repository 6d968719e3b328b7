// Joins the relocated names of package kotlin that the code uses to the standard library.
package app.mileMarker.model

typealias Unit = kotlin.Unit
typealias z_2 = kotlin.Unit
typealias j_2<A, B> = kotlin.Pair<A, B>
typealias m_2<T> = kotlin.Result<T>
typealias Lazy<T> = kotlin.Lazy<T>
typealias Function<R> = kotlin.Function<R>

/** Unit.INSTANCE, as z_2.a */
val kotlin.Unit.a: kotlin.Unit get() = kotlin.Unit

/** new m_2(value) from Java: a Result's raw value, boxed as a Result. */
fun boxResult(value: Any?): Any? = kotlin.Result.success(value)
