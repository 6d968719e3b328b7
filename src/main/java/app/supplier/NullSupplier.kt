/*
 * A function object that takes no arguments and always returns null.
 */
package app.supplier

object NullSupplier : () -> Any? {
    override fun invoke(): Any? = null
}
