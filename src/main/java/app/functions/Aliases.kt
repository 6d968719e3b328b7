// Joins the relocated names of Kotlin's function types to kotlin.jvm.functions.
package app.functions

typealias Function0<R> = kotlin.jvm.functions.Function0<R>
typealias Function1<P1, R> = kotlin.jvm.functions.Function1<P1, R>
typealias Function2<P1, P2, R> = kotlin.jvm.functions.Function2<P1, P2, R>
typealias ClickLambda = kotlin.jvm.functions.Function0<Any?>
