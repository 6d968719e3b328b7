// Joins the minified names of package n0 (androidx.compose.ui.graphics.painter) to the real library.
package n0

typealias b_2 = androidx.compose.ui.graphics.painter.Painter
