// Joins the minified names of package a2 to the real libraries (R8 outlines of Compose and string code).
package a2

import androidx.compose.runtime.Composer

object v_2 {
    /** R8 outline of Updater.set for the key hash: updateRememberedValue(hash); apply(hash, block) */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun t(hash: Int, composer: Composer, value: Int, block: Function2<*, *, *>) {
        composer.updateRememberedValue(hash)
        composer.apply(value, block as Any?.(Int) -> Unit)
    }

    /** R8 outline of a string concatenation */
    @JvmStatic fun i(prefix: String, value: Any?, suffix: String): StringBuilder =
        StringBuilder().append(prefix).append(value).append(suffix)

    /** R8 outline of a string concatenation */
    @JvmStatic fun k(prefix: String, value: Any?): String = prefix + value
}
