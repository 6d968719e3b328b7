// Joins the minified names of package f6 (kotlin.coroutines) to the real library.
package f6

typealias e_2<T> = kotlin.coroutines.Continuation<T>
