/*
 * Converts packed colors between two RGB spaces. Each channel is decoded to linear light with the
 * source EOTF, multiplied by one 3x3 matrix and re-encoded with the destination OETF, then packed
 * with the destination space. The matrix is built once at construction. When the white points
 * differ, both sides are first moved to D50 with the Bradford matrix, so the product maps source
 * RGB to D50 XYZ and then to destination RGB.
 */
package app.colorspace

import app.graphics.ColorChannels
import app.graphics.ColorHolder

class AdaptedRgbSpace constructor(
    val source: RgbSpace,
    val destination: RgbSpace
) : SpaceConnector(
    destination,
    source,
    destination,
    null
) {
    fun convert(color: Long): Long {
        val c0 = ColorChannels.red(color)
        val c1 = ColorChannels.green(color)
        val c2 = ColorChannels.blue(color)
        // Alpha skips the transfer functions and the matrix, and is passed to pack unchanged.
        val alpha: Float = ColorChannels.alpha(color)

        // Decode the source components to linear values
        val slp = source.eotf
        val sl0 = slp.apply(c0.toDouble()).toFloat()
        val sl1 = slp.apply(c1.toDouble()).toFloat()
        val sl2 = slp.apply(c2.toDouble()).toFloat()

        // The array is read column-major: m[0..2] form the first column, so m[3] scales the green
        // input inside the red row.
        val m = adaptation
        val r: Float = m[0] * sl0 + m[3] * sl1 + m[6] * sl2
        val g: Float = m[1] * sl0 + m[4] * sl1 + m[7] * sl2
        val b: Float = m[2] * sl0 + m[5] * sl1 + m[8] * sl2

        // Re-encode
        val oetf = destination.oetf
        return ColorHolder.pack(
            oetf.apply(r.toDouble()).toFloat(), oetf.apply(g.toDouble()).toFloat(),
            oetf.apply(b.toDouble()).toFloat(), alpha, destination
        )
    }

    val adaptation: FloatArray = if (ColorMath.sameWhitePoint(source.whitePoint, destination.whitePoint)) {
        ColorMath.multiply3x3(destination.fromXyz, source.toXyz)
    } else {
        // Adapt both spaces to the D50 white point before combining them
        val srcWhite = source.whitePoint.toXyz()
        val dstWhite = destination.whitePoint.toXyz()
        val srcIsD50 = ColorMath.sameWhitePoint(source.whitePoint, ColorMath.D50)
        val d50Xyz = ColorMath.D50_XYZ
        val bradford = ChromaticAdaptation.BRADFORD.matrix

        var srcTransform = source.toXyz
        var dstTransform = destination.fromXyz
        // Only a non-D50 source needs the extra Bradford step; a D50 source keeps its plain toXyz
        // matrix.
        if (!srcIsD50) {
            srcTransform = ColorMath.multiply3x3(
                ColorMath.adaptationMatrix(bradford, srcWhite, d50Xyz.copyOf(3)),
                srcTransform
            )
        }
        // The destination is adapted to D50 in its to-XYZ direction and then inverted, which gives
        // a D50 XYZ to destination RGB matrix.
        if (!ColorMath.sameWhitePoint(destination.whitePoint, ColorMath.D50)) {
            dstTransform = ColorMath.invert3x3(
                ColorMath.multiply3x3(
                    ColorMath.adaptationMatrix(bradford, dstWhite, d50Xyz.copyOf(3)),
                    destination.toXyz
                )
            )
        }
        // The source transform is applied first, so it must be the right operand.
        ColorMath.multiply3x3(dstTransform, srcTransform)
    }
}
