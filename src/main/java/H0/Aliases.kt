// Joins the minified names of package H0 (androidx.compose.ui.semantics) to the real library.
package H0

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.ScrollAxisRange
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics

/**
 * Each alias only renames a semantics type, so code that uses i_2, q_2, g_2 or n_2 works with the
 * library type itself, not a wrapper.
 */
typealias i_2 = SemanticsPropertyReceiver
typealias q_2 = SemanticsProperties
typealias g_2 = ScrollAxisRange
typealias n_2 = SemanticsNode

/** Role: f_2(value) boxes a Role from its int value; f_2.a() is Role.Button. */
object f_2 {
    /**
     * Maps 0 to 6 onto Role constants in this order, so f_2(3) gives RadioButton; any other int,
     * negative or 7 and up, throws IllegalArgumentException naming the value.
     */
    operator fun invoke(value: Int): Role = when (value) {
        0 -> Role.Button
        1 -> Role.Checkbox
        2 -> Role.Switch
        3 -> Role.RadioButton
        4 -> Role.Tab
        5 -> Role.Image
        6 -> Role.DropdownList
        else -> throw IllegalArgumentException("Role $value")
    }

    /**
     * Returns Role.Button without going through the table, the same Role that f_2(0) gives.
     */
    @JvmStatic fun a(): Role = Role.Button
}

/** SemanticsProperties.Heading */
val SemanticsProperties.h: SemanticsPropertyKey<Unit> get() = Heading

/** SemanticsPropertyReceiver.set(key, value) */
fun <T> SemanticsPropertyReceiver.f(key: SemanticsPropertyKey<T>, value: T) = set(key, value)

/** Modifier.semantics(mergeDescendants, properties) */
object k {
    // Generics are erased, so the cast does no runtime check of the receiver type; the caller must
    // pass a lambda that takes a SemanticsPropertyReceiver.
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun a(modifier: Modifier, mergeDescendants: Boolean, properties: Function1<*, *>): Modifier =
        modifier.semantics(mergeDescendants, properties as SemanticsPropertyReceiver.() -> Unit)
}

/** SemanticsPropertyReceiver setters */
object s_2 {
    /** contentDescription = value */
    @JvmStatic fun d(receiver: SemanticsPropertyReceiver, value: String?) {
        // The !! throws NullPointerException on a null value, so callers must pass a description.
        receiver.contentDescription = value!!
    }

    /** role = Role(value) */
    @JvmStatic fun e(receiver: SemanticsPropertyReceiver, value: Int) {
        // Goes through f_2, so an int outside 0 to 6 throws instead of setting a role.
        receiver.role = f_2(value)
    }

    /** selected = value */
    @JvmStatic fun f(receiver: SemanticsPropertyReceiver, value: Boolean) {
        receiver.selected = value
    }
}
