/*
 * Extends TextPaint with setters that remember the last brush, shader size, draw style, shadow,
 * decoration and blend mode, so a repeated equal value returns without touching the paint. A solid
 * color and a shader brush exclude each other: setting a color clears the cached shader state. A
 * shader brush rebuilds its shader only when the brush or size changes. Stroke settings, blend
 * mode and the shader go through a PaintDelegate that wraps this paint.
 */
package app.text

import paint.PaintDelegate
import state.LazyShader
import state.StateFactory
import style.TextDecoration
import app.cronet.proxy.Screens
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import geometry.OffsetMath
import geometry.PackedSize
import graphics.ColorHolder
import graphics.ShaderBrush
import graphics.Shadow
import graphics.SolidBrush
import drawing.DrawStyle
import drawing.Fill
import app.drawscope.StrokeStyle

class StyledTextPaint(flags: Int) : TextPaint(flags) {
    var paintDelegateOrNull: PaintDelegate? = null

    /**
     * Creates the delegate on first read and caches it in the nullable field, so later reads
     * return the same instance.
     */
    val paintDelegate: PaintDelegate
        get() = paintDelegateOrNull ?: PaintDelegate(this).also {
            paintDelegateOrNull = it
        }

    /**
     * Last applied values used for the equality checks below. A null starting value means the
     * first non-null argument always counts as a change.
     */
    private var decoration: TextDecoration? = null
    private var blendMode: Int = 0
    private var shadow: Shadow? = null
    private var brush: ColorHolder? = null
    private var shaderLazy: LazyShader? = null
    private var shaderSize: PackedSize? = null
    private var drawStyle: DrawStyle? = null

    fun setBlendMode(mode: Int) {
        if (mode == blendMode) return
        paintDelegate.setBlendMode(mode)
        blendMode = mode
    }

    fun setBrush(brush: ColorHolder?, size: Long, alpha: Float) {
        if (brush == null) {
            shaderLazy = null
            this.brush = null
            shaderSize = null
            setShader(null)
        } else {
            when (brush) {
                is SolidBrush -> setColorValue(Screens.applyAlpha(brush.color, alpha))
                is ShaderBrush -> {
                    val equalBrushes = this.brush == brush
                    // With no cached size this is false, which forces a rebuild for any specified
                    // size.
                    val equalSize = shaderSize?.let { PackedSize.sameSize(it.packed, size) } ?: false
                    if (!equalBrushes || !equalSize) {
                        // 9205357640488583168L is the packed value of an unspecified size.
                        if (size != 9205357640488583168L) {
                            this.brush = brush
                            shaderSize = PackedSize(size)
                            // Creation is deferred: the shader is built when its value is read
                            // just below, using the size captured here.
                            shaderLazy = StateFactory.derived { brush.createShader(size) }
                        }
                    }
                    paintDelegate.setShader(shaderLazy?.value as Shader?)
                    PaintAlpha.apply(this, alpha)
                }
            }
        }
    }

    fun setColorValue(color: Long) {
        // 16L is the packed value of an unspecified color.
        if (color == 16L) return
        setColor(ColorHolder.toArgb(color))
        // Clearing brush and size means a later ShaderBrush call finds no match and builds its
        // shader again.
        shaderLazy = null
        this.brush = null
        shaderSize = null
        setShader(null)
    }

    fun setDrawStyle(style: DrawStyle?) {
        // A null style leaves the current style in place.
        if (style == null || drawStyle == style) return
        drawStyle = style
        if (style == Fill) {
            setStyle(Paint.Style.FILL)
        } else if (style is StrokeStyle) {
            paintDelegate.setStyle(1)
            paintDelegate.setStrokeWidth(style.width)
            paintDelegate.setPathEffect(style.pathEffect)

            val strokeMiter = style.miter
            (paintDelegate.paint as Paint).setStrokeMiter(strokeMiter)

            paintDelegate.setStrokeJoin(style.join)
            paintDelegate.setStrokeCap(style.cap)
            paintDelegate.setColorFilter(null)
        }
    }

    fun setShadow(shadow: Shadow?) {
        if (shadow == null || this.shadow == shadow) return
        this.shadow = shadow
        if (shadow == Shadow.none) {
            clearShadowLayer()
            return
        }
        val blur = shadow.blurRadius
        // Android removes the shadow layer when the radius is 0, so a zero blur becomes the
        // smallest positive float, which keeps a sharp-edged shadow.
        val safeBlur = if (blur == 0.0f) Float.MIN_VALUE else blur
        setShadowLayer(safeBlur, OffsetMath.x(shadow.offset), OffsetMath.y(shadow.offset), ColorHolder.toArgb(shadow.color))
    }

    fun setDecoration(decoration: TextDecoration?) {
        if (decoration == null || this.decoration == decoration) return
        this.decoration = decoration
        val mask = decoration.mask
        // Each check is true only when that bit is set: mask 3 gives both underline and
        // strike-through, and mask 2 gives only strike-through.
        setUnderlineText((mask or 1) == mask)
        setStrikeThruText((decoration.mask or 2) == decoration.mask)
    }
}
