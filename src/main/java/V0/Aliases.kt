// Joins the minified names of package V0 (androidx.compose.ui.unit) to the real library.
package V0

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * These are type aliases, not wrappers: b_2, k and e_2 are Density, LayoutDirection and Dp
 * themselves, so values pass between the names with no conversion.
 */
typealias b_2 = Density
typealias k = LayoutDirection
typealias e_2 = Dp

/** Dp.value */
val Dp.l: Float get() = value

/** Constraints accessors, on the packed value or the boxed Constraints */
object a_2 {
    /**
     * The Long overloads rebuild Constraints from its packed value, so a caller holding the raw
     * Long reads the same fields as one holding the boxed class.
     */
    @JvmStatic fun c(constraints: Long): Boolean = Constraints(constraints).hasBoundedHeight
    @JvmStatic fun d(constraints: Long): Boolean = Constraints(constraints).hasBoundedWidth
    /**
     * When the height is unbounded, maxHeight is Constraints.Infinity; check c first.
     */
    @JvmStatic fun g(constraints: Long): Int = Constraints(constraints).maxHeight
    @JvmStatic fun h(constraints: Long): Int = Constraints(constraints).maxWidth
    @JvmStatic fun i(constraints: Long): Int = Constraints(constraints).minHeight
    @JvmStatic fun j(constraints: Long): Int = Constraints(constraints).minWidth

    /**
     * These share their names with the packed overloads above; Kotlin picks one by argument type,
     * Long or Constraints.
     */
    @JvmStatic fun c(constraints: Constraints): Boolean = constraints.hasBoundedHeight
    @JvmStatic fun d(constraints: Constraints): Boolean = constraints.hasBoundedWidth
    @JvmStatic fun g(constraints: Constraints): Int = constraints.maxHeight
    @JvmStatic fun h(constraints: Constraints): Int = constraints.maxWidth
    @JvmStatic fun i(constraints: Constraints): Int = constraints.minHeight
    @JvmStatic fun j(constraints: Constraints): Int = constraints.minWidth
}
