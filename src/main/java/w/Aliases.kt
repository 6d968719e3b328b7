// Joins the minified names of package w (androidx.compose.foundation.gestures) to the real library.
package w

typealias Z_2 = androidx.compose.foundation.gestures.Orientation
