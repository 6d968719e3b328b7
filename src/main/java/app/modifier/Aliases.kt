// Joins the relocated names of Compose's Modifier that the code uses to the real library.
package app.modifier

typealias ModifierChain = androidx.compose.ui.Modifier
typealias Track = androidx.compose.ui.Modifier.Element
