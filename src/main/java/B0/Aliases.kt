// Joins the minified names of package B0 (androidx.compose.ui.platform) to the real library.
package B0

typealias h_2 = androidx.compose.ui.platform.ClipboardManager
typealias w0_2 = androidx.compose.ui.platform.UriHandler
