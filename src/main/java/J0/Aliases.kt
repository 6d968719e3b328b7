// Joins the minified names of package J0 (androidx.compose.ui.text) to the real library.
package J0

typealias f_2 = androidx.compose.ui.text.AnnotatedString
