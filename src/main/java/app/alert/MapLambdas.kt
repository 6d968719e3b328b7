/*
 * Gathers one-argument callbacks behind one function type, running the branch chosen by the index
 * given at construction. Branches set accessibility text or layer options, test and unpack
 * cameras, and format rows, words, dates, feet and knots. Others toggle settings or configure
 * Mapbox layers and expressions. Some branches build further instances as nested expressions:
 * index 19 filters with index 22, and index 24 colours its stroke with index 29, which falls
 * through to the final branch.
 */
package app.alert

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

import app.feed.DATE_FORMATTER as DATE_FORMAT

import app.model.Camera
import app.model.DetailRow

import app.map.AircraftMapController
import app.map.MapActionLambda
import app.map.drawHighwayShield
import app.offline.DownloadState as MapUiState

import app.settings.AppSettings
import app.settings.SettingsStore
import app.settings.SettingsUpdate

import com.mapbox.maps.extension.style.expressions.dsl.generated.eq
import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.expressions.dsl.generated.gt
import com.mapbox.maps.extension.style.expressions.dsl.generated.has
import com.mapbox.maps.extension.style.expressions.dsl.generated.switchCase
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.generated.CircleLayerDsl
import com.mapbox.maps.extension.style.layers.generated.LineLayerDsl
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin

import java.time.LocalDate
import java.util.Locale

import kotlin.math.roundToInt

class MapLambdas(val index: Int) : (Any?) -> Any? {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? {
    // There is no range check: every index above 28, such as the 29 used below, runs the final
    // branch.
    return when (index) {
      0 -> {
        (p1 as SemanticsPropertyReceiver).contentDescription = "Close"
        Unit
      }
      1 -> {
        val scope = p1 as DrawScope
        // The second argument is the draw width over 18, so a 360-pixel-wide area passes 20.
        drawHighwayShield(scope.drawContext.canvas.nativeCanvas, scope.size.width / 18.0F, "2", 28, "38")
        Unit
      }
      2 -> {
        (p1 as SemanticsPropertyReceiver).contentDescription = "Photo of Mile Marker 28.38"
        Unit
      }
      3 -> {
        (p1 as SemanticsPropertyReceiver).contentDescription = "Added by Auto-Manage. Removed after 30 minutes of silence"
        Unit
      }
      4 -> {
        (p1 as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen
        Unit
      }
      5 -> {
        // Whether the camera lies inside the covered area.
        val camera = p1 as Camera
        // Both ranges are closed, so a camera exactly on an edge counts; lat 34.0 with lon -118.0
        // passes, while lon -119.0 fails.
        camera.lat in 33.95..34.85 && camera.lon in -118.85..-117.3
      }
      6 -> {
        (p1 as Pair<*, *>).first as Camera
      }
      7 -> {
        val row = p1 as DetailRow
        (row.label + ": " + row.value).replace(' ', '\u00a0')
      }
      8 -> {
        // Capitalizes the first letter of the word.
        var str = p1 as String
        // An empty string skips this step and is returned as is; Locale.ROOT keeps the result
        // independent of the device language, so "north" always becomes "North".
        if (str.length > 0) {
          val upperCase = str.substring(0, 1).uppercase(Locale.ROOT)
          str = upperCase + str.substring(1)
        }
        str
      }
      9 -> {
        (p1 as SemanticsPropertyReceiver).contentDescription = "Open the recording"
        Unit
      }
      10 -> {
        val localDate = p1 as LocalDate
        localDate.plusDays(1L)
      }
      11 -> {
        val localDate = p1 as LocalDate
        localDate.format(DATE_FORMAT)
      }
      12 -> {
        (p1 as SemanticsPropertyReceiver).contentDescription = "Expand the map"
        Unit
      }
      13 -> {
        (p1 as SemanticsPropertyReceiver).contentDescription = "Close"
        Unit
      }
      14 -> {
        // roundToInt rounds halves up and throws on NaN; grouping separators follow the default
        // locale, so 12345.6 gives "12,346 ft" in an English locale.
        String.format("%,d ft", (p1 as Double).roundToInt())
      }
      15 -> {
        (p1 as Double).roundToInt().toString() + " knots"
      }
      16 -> {
        SettingsStore.updateSetting(SettingsUpdate(7, p1 as Boolean) as (AppSettings) -> AppSettings)
        Unit
      }
      17 -> {
        SettingsStore.updateSetting(SettingsUpdate(8, p1 as Boolean) as (AppSettings) -> AppSettings)
        Unit
      }
      18 -> {
        val builder = p1 as Expression.ExpressionBuilder
        // Pushes the operands mv and 0, which the final branch wraps in gt to test mv > 0.
        builder.get("mv")
        builder.literal(0L)
        Unit
      }
      19 -> {
        val layer = p1 as LineLayerDsl
        // Only polygon features, matched by index 22's geometry-type test, get this faint outline.
        layer.filter(eq(MapLambdas(22) as Expression.ExpressionBuilder.() -> Unit))
        layer.lineColor("#5856D6")
        layer.lineOpacity(0.45)
        layer.lineWidth(1.5)
        Unit
      }
      20 -> {
        val layer = p1 as LineLayerDsl
        layer.lineCap(LineCap.ROUND)
        layer.lineJoin(LineJoin.ROUND)
        // Colour and opacity come per feature from its color and op properties, so each line can
        // differ.
        layer.lineColor(get("color"))
        layer.lineOpacity(get("op"))
        layer.lineWidth(3.0)
        Unit
      }
      21 -> {
        val builder = p1 as Expression.ExpressionBuilder
        builder.get("mv")
        builder.literal(0L)
        Unit
      }
      22 -> {
        val builder = p1 as Expression.ExpressionBuilder
        builder.geometryType()
        builder.literal("Polygon")
        Unit
      }
      23 -> {
        val layer = p1 as CircleLayerDsl
        // Only features whose hl property exceeds 0 get the highlight ring.
        layer.filter(gt {
          get("hl")
          literal(0L)
        })
        layer.circleRadius(22.0)
        layer.circleColor("#34c759")
        layer.circleOpacity(0.3)
        layer.circleStrokeColor("#34c759")
        layer.circleStrokeWidth(2.0)
        layer.circleStrokeOpacity(0.8)
        Unit
      }
      24 -> {
        val layer = p1 as CircleLayerDsl
        // Only cluster features carry point_count, so this layer draws clusters; the stroke colour
        // comes from index 29, the final branch.
        layer.filter(has { literal("point_count") })
        layer.circleRadius(13.0)
        layer.circleColor("#ffffff")
        layer.circleStrokeColor(switchCase(MapLambdas(29) as Expression.ExpressionBuilder.() -> Unit))
        layer.circleStrokeWidth(switchCase(MapActionLambda(0) as Expression.ExpressionBuilder.() -> Unit))
        Unit
      }
      25 -> {
        val layer = p1 as SymbolLayerDsl
        layer.filter(has { literal("point_count") })
        layer.textField(get("point_count_abbreviated"))
        layer.textFont(AircraftMapController.TEXT_FONTS)
        layer.textSize(12.0)
        layer.textAllowOverlap(true)
        layer.textColor("#1b1f23")
        Unit
      }
      26 -> {
        val builder = p1 as Expression.ExpressionBuilder
        builder.geometryType()
        builder.literal("Point")
        Unit
      }
      27 -> {
        p1 as MapUiState
        Unit
      }
      28 -> {
        val builder = p1 as Expression.ExpressionBuilder
        builder.literal(9.0)
        builder.get("label")
        Unit
      }
      else -> {
        val builder = p1 as Expression.ExpressionBuilder
        // Builds a case: where mv > 0 (index 18) the colour is #007aff, otherwise translucent
        // black.
        builder.gt(MapLambdas(18) as Expression.ExpressionBuilder.() -> Unit)
        builder.literal("#007aff")
        builder.literal("rgba(0,0,0,0.35)")
        Unit
      }
    }
  }
}
