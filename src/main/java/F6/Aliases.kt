// Joins the minified names of package F6 (kotlinx.coroutines.internal) to the real library.
package F6

/** ContextScope, the CoroutineScope that rememberCoroutineScope and CoroutineScope(context) give */
typealias e_2 = kotlinx.coroutines.CoroutineScope
