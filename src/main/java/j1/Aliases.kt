// Joins the minified names of package j1 (androidx.core.os) to the real Android API.
package j1

import android.os.Bundle
import android.util.Size
import android.util.SizeF

object c_2 {
    /** Bundle.putSize */
    @JvmStatic fun a(bundle: Bundle, key: String, value: Size?) = bundle.putSize(key, value)

    /** Bundle.putSizeF */
    @JvmStatic fun b(bundle: Bundle, key: String, value: SizeF?) = bundle.putSizeF(key, value)
}
