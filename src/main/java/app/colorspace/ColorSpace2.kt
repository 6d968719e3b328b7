/*
 * Base class for color spaces identified by a non-empty name, an id in -1..63 and a model value;
 * subclasses supply component ranges, packing, luminance and conversion. Two instances are equal
 * only when they have the same runtime class, id and name, and ColorModelType.isSame accepts their
 * models.
 */
package app.colorspace

import app.hashing.HashCodes

abstract class ColorSpace2(

    val spaceId: Int,

    val modelId: Long,

    val name: String

) {
    init {
        require(!name.isEmpty()) { "The name of a color space cannot be null and " +
            "must contain at least 1 character" }

        // The range includes -1, so 65 distinct ids pass.
        require(spaceId in -1..63) { "The id must be between -1 and 63" }
    }

    abstract fun componentMin(component: Int): Float

    abstract fun componentMax(component: Int): Float

    abstract fun packRgb(r: Float, g: Float, b: Float): Long

    abstract fun computeLuminance(r: Float, g: Float, b: Float): Float

    abstract fun convertTo(x: Float, y: Float, z: Float, w: Float, target: ColorSpace2) : Long

    open fun isWideGamut(): Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Comparing javaClass means a subclass instance never equals a parent-class instance, even
        // with identical fields.
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        other as ColorSpace2
        if (spaceId != other.spaceId) {
            return false
        }
        if (name != other.name) {
            return false
        }
        return ColorModelType.isSame(modelId, other.modelId)
    }

    override fun hashCode(): Int {
        val i = name.hashCode() * 31
        // The name hash times 31 is mixed with modelId by HashCodes.combine, and spaceId is then
        // added without further mixing.
        return HashCodes.combine(i, modelId, 31) + spaceId
    }

    /**
     * Final, so every subclass prints the same name, id and model description format.
     */
    final override fun toString(): String {
        return "$name (id=$spaceId, model=" + ColorModelType.describe(modelId) + ")"
    }
}
