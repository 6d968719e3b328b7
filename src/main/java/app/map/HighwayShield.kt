package app.map

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface

/**
 * A postmile paddle on an 18 by 54 unit canvas ([dp] pixels per unit): a white sign with a dark
 * rim, the route at the top, the whole miles large in the middle and the tenths (if any) below.
 */
fun drawHighwayShield(canvas: Canvas, dp: Float, route: String, whole: Int, tenth: String) {
    val sign = RectF(1f * dp, 1f * dp, 17f * dp, 53f * dp)
    canvas.drawRoundRect(sign, 3f * dp, 3f * dp, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE })
    canvas.drawRoundRect(sign, 3f * dp, 3f * dp, Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1.5f * dp
        color = Color.rgb(28, 28, 30)
    })
    val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(28, 28, 30)
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }
    fun line(value: String, size: Float, baseline: Float) {
        // Long numbers shrink to fit the 14-unit face.
        text.textSize = size * dp
        val width = text.measureText(value)
        if (width > 14f * dp) text.textSize *= 14f * dp / width
        canvas.drawText(value, 9f * dp, baseline * dp, text)
    }
    line(route, 7f, 11f)
    line(whole.toString(), 11f, 30f)
    if (tenth.isNotEmpty()) line(tenth, 8f, 45f)
}
