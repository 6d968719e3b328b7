// Joins the minified names of package o0 (androidx.compose.ui.graphics.vector) to the real library.
package o0

typealias f_2 = androidx.compose.ui.graphics.vector.ImageVector
