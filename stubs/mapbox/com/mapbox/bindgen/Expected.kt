// Stand-in for the Mapbox Maps SDK, which is not served here: only what the app calls.
package com.mapbox.bindgen

/** Either a value or an error, as the SDK's callbacks hand their results over. */
class Expected<E, V> private constructor(val error: E?, val value: V?, val isValue: Boolean) {
    val isError: Boolean get() = !isValue

    override fun toString(): String = if (isValue) "Expected(value=$value)" else "Expected(error=$error)"

    companion object {
        @JvmStatic fun <E, V> value(value: V): Expected<E, V> = Expected(null, value, true)
        @JvmStatic fun <E, V> error(error: E): Expected<E, V> = Expected(error, null, false)
    }
}
