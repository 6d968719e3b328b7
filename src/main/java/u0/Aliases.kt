// Joins the minified names of package u0 (androidx.compose.ui.input.pointer) to the real library.
@file:OptIn(ExperimentalComposeUiApi::class)

package u0

import androidx.compose.ui.ExperimentalComposeUiApi

typealias u_2 = androidx.compose.ui.input.pointer.RequestDisallowInterceptTouchEvent
