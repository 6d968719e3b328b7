// Joins the minified names of package t used outside Compose: an R8 enum-unboxing helper.
package t

object i_2 {
    /** ordinal of an unboxed enum value (R8 stores ordinal + 1) */
    @JvmStatic fun c(value: Int): Int = value - 1
}
