// Joins the minified names of kotlinx.serialization.json's printing that the code uses to the real library.
package P6

import kotlinx.serialization.json.JsonPrimitive

object A_2 {
    /** Appends [value] as a quoted, escaped JSON string. */
    @JvmStatic fun a(sb: StringBuilder, value: String) {
        sb.append(JsonPrimitive(value).toString())
    }
}
