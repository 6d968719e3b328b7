/*
 * Wraps one of an RgbSpace's raw transfer functions as a function object. Index 0 clamps the input
 * to the space's range before applying the EOTF; any other index applies the OETF and then clamps
 * its result.
 */
package app.colorspace

class ConversionLambda(
    val space: RgbSpace,
    val index: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (index) {
            0 -> {
                // A non-Number argument throws ClassCastException.
                val x = (value as Number).toDouble()
                val clamped = x.coerceIn(space.minValue.toDouble(), space.maxValue.toDouble())
                space.eotfRaw.apply(clamped)
            }
            else -> {
                val y = (value as Number).toDouble()
                val intermediate = space.oetfRaw.apply(y)
                intermediate.coerceIn(space.minValue.toDouble(), space.maxValue.toDouble())
            }
        }
    }
}
