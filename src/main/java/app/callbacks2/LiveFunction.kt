/*
 * A single callable that picks its job from kind. Kind 0 takes a callsign and returns a UnitLive
 * label from the ResultSet in data, or null. Kind 1 draws a step sparkline of timestamped
 * ResourceCountPoint values into a DrawScope. Any other kind draws the same kind of step line from
 * a plain list of counts, spaced by index. Both chart kinds draw a 2dp round-capped stroke and
 * return Unit.
 */
package app.callbacks2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.actions.barEndX
import app.actions.barStartX
import app.draw.UnitLive
import app.icons.tabler.HomeIcons
import app.incident.ui2.sparklineX
import app.incident.ui2.sparklineY
import app.incident.ui2.timestamp
import app.model.OnScene
import app.model.Quarters
import app.model.ResourceCountPoint
import app.model.ResultSet
import app.model.TrackedFix
import app.util2.AppUtils
import java.time.Instant
import kotlin.math.max

// In the chart branches `now` carries the line colour instead of a timestamp.
class LiveFunction(val kind: Int, val now: Long, val data: Any?) : (Any?) -> Any? {
  override fun invoke(ctx: Any?): Any? {
    when (kind) {
      0 -> {
        val callsign = ctx as String
        // A null snapshot yields no label.
        val snapshot = data as ResultSet? ?: return null
        // An on-scene match takes priority over a tracked record.
        val entity = snapshot.findScene(callsign) ?: snapshot.findRecord(callsign)
        // Quarters gives no label. A tracked fix shows its cache age, with " · moving" added while
        // the cache is still fresh against maxAgeNanos and now.
        return when (entity) {
          null -> null
          is OnScene -> UnitLive(entity.row.code, HomeIcons.onScene, "On scene (CAD)")
          is TrackedFix -> UnitLive(
            code = entity.code,
            icon = HomeIcons.tracked,
            text = app.ui.AppUtils.formatTimeAgo(AppUtils.cacheAgeSeconds(entity.fix, snapshot.maxAgeNanos, now)) +
              (if (AppUtils.isFreshCache(entity, snapshot.maxAgeNanos, now)) " · moving" else ""),
          )
          is Quarters -> null
        }
      }
      1 -> {
        val scope = ctx as DrawScope
        val lineStroke = with(scope) { 1.5f.dp.toPx() }
        val raw = data as ArrayList<ResourceCountPoint>
        // first() and last() need at least one point; an empty list throws here.
        val startTime = raw.first().timestamp.toEpochMilli()
        // Span and maxCount are clamped to at least 1, so a single point gives a span of 1 ms
        // instead of 0.
        val span = max(1L, raw.last().timestamp.toEpochMilli() - startTime)
        val maxCount = max(1, raw.maxOf { it.count })

        fun x(time: Instant) = sparklineX(lineStroke, startTime, span, scope, time)
        fun y(count: Int) = sparklineY(lineStroke, maxCount, count, scope)

        // Step line: hold the previous count until each new timestamp.
        val path = Path().apply {
          moveTo(x(raw[0].timestamp), y(raw[0].count))
          for (i in 1 until raw.size) {
            // For points (t0,2) and (t1,5) the path goes to (t1,2) and then up to (t1,5), which
            // draws a step rather than a slope.
            lineTo(x(raw[i].timestamp), y(raw[i - 1].count))
            lineTo(x(raw[i].timestamp), y(raw[i].count))
          }
        }
        // The bits of now are read as a packed Compose Color value.
        scope.drawPath(
          path = path,
          color = Color(now.toULong()),
          style = Stroke(width = with(scope) { 2f.dp.toPx() }, cap = StrokeCap.Round, join = StrokeJoin.Round),
        )
        return Unit
      }
      else -> {
        val scope = ctx as DrawScope
        val lineStroke = with(scope) { 1.5f.dp.toPx() }
        val counts = data as List<Int>
        // Five counts give maxSegment 4, so index 0 through 4 span the full width; a single count
        // still gives 1.
        val maxSegment = max(1, counts.size - 1)
        // An empty list gives maxCount 1 and a path holding only a moveTo at x(0), y(0).
        val maxCount = max(1, counts.maxOrNull() ?: 0)

        fun x(index: Int) = barStartX(lineStroke, maxSegment, index, scope)
        fun y(count: Int) = barEndX(lineStroke, maxCount, count, scope)

        val path = Path().apply {
          moveTo(x(0), y(counts.firstOrNull() ?: 0))
          for (i in 1 until counts.size) {
            lineTo(x(i), y(counts[i - 1]))
            lineTo(x(i), y(counts[i]))
          }
        }
        scope.drawPath(
          path = path,
          color = Color(now.toULong()),
          style = Stroke(width = with(scope) { 2f.dp.toPx() }, cap = StrokeCap.Round, join = StrokeJoin.Round),
        )
        return Unit
      }
    }
  }
}
