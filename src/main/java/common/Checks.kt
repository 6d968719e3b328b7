// Joins the relocated precondition helper to Guava's Preconditions.
package common

object Checks {
    @JvmStatic fun checkArgument(expression: Boolean) =
        com.google.common.base.Preconditions.checkArgument(expression)
}
