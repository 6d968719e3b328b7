// Joins the minified and relocated names of Kotlin's function types to kotlin.jvm.functions.
package o6

typealias a_2 = kotlin.jvm.functions.Function0<Any?>
typealias c_2 = kotlin.jvm.functions.Function1<Any?, Any?>
typealias e_2 = kotlin.jvm.functions.Function2<Any?, Any?, Any?>
typealias f_2 = kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?>
typealias Function0<R> = kotlin.jvm.functions.Function0<R>
typealias Function1<P1, R> = kotlin.jvm.functions.Function1<P1, R>
typealias Function2<P1, P2, R> = kotlin.jvm.functions.Function2<P1, P2, R>
typealias ClickLambda = kotlin.jvm.functions.Function0<Any?>
