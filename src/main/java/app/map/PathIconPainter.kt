package app.map

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import app.graphics.PathSegment

class PathIconPainter(private val strokeColor: Int, private val fillColor: Int) : (Canvas, Float) -> Unit {
    override fun invoke(canvas: Canvas, density: Float) {
        val path = Path()
        // Splits the path text into segments, each a command letter plus its numbers.
        val segments = { text: String ->
            val segments = ArrayList<PathSegment>()
            var start = 0
            var index = 1
            while (index < text.length) {
                // Move to the next command letter; 'e' and 'E' belong to exponents.
                while (index < text.length) {
                    val ch = text[index]
                    // A product of two differences ≤ 0 means ch lies between the two letters
                    // inclusive.
                    if (((ch - 'Z') * (ch - 'A') <= 0 || (ch - 'z') * (ch - 'a') <= 0) && ch != 'e' && ch != 'E') {
                        break
                    }
                    index++
                }
                val substring = text.substring(start, index).trim { it <= ' ' }
                if (substring.isNotEmpty()) {
                    val values: FloatArray = if (substring[0] == 'z' || substring[0] == 'Z') {
                        FloatArray(0)
                    } else {
                        try {
                            // The substring length is an upper bound on the count of numbers. The
                            // array is trimmed to count at the end.
                            val vals = FloatArray(substring.length)
                            var count = 0
                            // Starts at 1 to skip the command letter.
                            var startPosition = 1
                            while (startPosition < substring.length) {
                                var exponent = false
                                var periodUsed = false
                                var separatorFound = false
                                var endsWithSignOrPeriod = false
                                var offset = startPosition
                                while (offset < substring.length) {
                                    val afterExponent = exponent
                                    exponent = false
                                    when (substring[offset]) {
                                        ' ', ',' -> separatorFound = true
                                        '-' -> {
                                            // A '-' right after an exponent belongs to the current number.
                                            if (offset != startPosition && !afterExponent) {
                                                separatorFound = true
                                                endsWithSignOrPeriod = true
                                            }
                                        }
                                        '.' -> {
                                            if (!periodUsed) {
                                                periodUsed = true
                                            } else {
                                                // A second '.' starts a new number. For example,
                                                // "1.4.8" gives 1.4 and .8.
                                                separatorFound = true
                                                endsWithSignOrPeriod = true
                                            }
                                        }
                                        'e', 'E' -> exponent = true
                                    }
                                    if (separatorFound) {
                                        break
                                    }
                                    offset++
                                }
                                if (startPosition < offset) {
                                    vals[count++] = substring.substring(startPosition, offset).toFloat()
                                }
                                // Spaces and commas are skipped. A sign or period is kept as the
                                // first character of the next number.
                                startPosition = if (endsWithSignOrPeriod) offset else offset + 1
                            }
                            vals.copyOfRange(0, count)
                        } catch (e: NumberFormatException) {
                            // Rethrows with the segment that failed to parse.
                            throw RuntimeException("error in parsing \"$substring\"", e)
                        }
                    }
                    segments.add(PathSegment(substring[0], values))
                }
                start = index
                index++
            }
            if (index - start == 1 && start < text.length) {
                segments.add(PathSegment(text[start], FloatArray(0)))
            }
            segments
        }("M12 1.5c.9 0 1.4.8 1.4 1.8V9l8.1 4.8v2.1l-8.1-2.5v5.1l2.4 1.8v1.4L12 20.9l-3.8.8v-1.4l2.4-1.8v-5.1l-8.1 2.5v-2.1L10.6 9V3.3c0-1 .5-1.8 1.4-1.8z")
        try {
            PathSegment.appendTo(segments.toTypedArray(), path)
        } catch (e: RuntimeException) {
            throw RuntimeException("Error in parsing M12 1.5c.9 0 1.4.8 1.4 1.8V9l8.1 4.8v2.1l-8.1-2.5v5.1l2.4 1.8v1.4L12 20.9l-3.8.8v-1.4l2.4-1.8v-5.1l-8.1 2.5v-2.1L10.6 9V3.3c0-1 .5-1.8 1.4-1.8z", e)
        }
        // Path coordinates are taken as dp.
        canvas.scale(density, density)
        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 1.2f
            color = strokeColor
        }
        canvas.drawPath(path, strokePaint)
        val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = fillColor }
        // The fill is drawn over the stroke, so only the outer 0.6 of the 1.2 stroke stays
        // visible.
        canvas.drawPath(path, fillPaint)
    }
}
