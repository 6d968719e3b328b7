/*
 * Gathers many small callbacks behind one two-argument function type, running the branch chosen by
 * the index fixed at construction. Most branches read a Composer and an Int and call one
 * composable with flags from updateChangedFlags. Index 1 maps an AudioStream to its URL, and
 * indices 5 and 6 draw icons on a Canvas scaled by a Float. Branches 4 and 7 to 9 go through the
 * private lowered helper to pass the composer and flags to a composable lambda.
 */
package app.alert

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import P.ChangedFlags.updateChangedFlags

import app.feed.systemTestLabel
import app.feed.upNextLabel

import app.incident.ui2.ResourceTrendSection

import app.lazylist.NotificationSettingsContent

import app.map.util.MapControls
import app.map.util.MapUiHelpers

import app.model.AudioStream

import app.ui.AppUtils
import app.ui.AutoLabel
import app.ui.Content
import app.ui.FutureUtils
import app.ui.ResourcesSection
import app.ui.liveIndicator

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

/**
 * An instance always runs the same branch, so callers must pass the types that branch casts to; a
 * mismatch throws ClassCastException.
 */
class IconLambdas(val index: Int) : (Any?, Any?) -> Any? {
  /**
   * The first argument is ignored.
   */
  constructor(unused: Int, index: Int) : this(index)

  override fun invoke(p1: Any?, p2: Any?): Any? {
        // Indices are not range-checked: anything outside 0 to 12, negatives included, runs the
        // final branch.
        when (index) {
          0 -> {
             val composer = p1 as Composer
             // The incoming Int is cast but not used; the callee gets fresh flags from
             // updateChangedFlags instead.
             p2 as Int
             NoticeContent(updateChangedFlags(439), composer)
          }
          1 -> {
             p1 as Int
             // The early return hands back the URL and skips the trailing Unit.
             val item = p2 as AudioStream
             return item.url
          }
          2 -> {
             val composer = p1 as Composer
             p2 as Int
             AppUtils.AutoLabel(updateChangedFlags(1), composer)
          }
          3 -> {
             val composer = p1 as Composer
             p2 as Int
             AppUtils.liveIndicator(updateChangedFlags(1), composer)
          }
          4 -> {
             val composer = p1 as Composer
             p2 as Int
             lowered(composer, updateChangedFlags(1)) { ResourceTrendSection() }
          }
          5 -> {
             // Camera icon: filled circle with a white camera body and lens.
             val canvas = p1 as Canvas
             // Shapes use a 24-unit grid (circle at 12,12 with radius 11.5), so a scale of 2 fills
             // 48 pixels.
             val scale = p2 as Float
             canvas.scale(scale, scale)
             val paint = Paint(Paint.ANTI_ALIAS_FLAG)
             paint.color = -13455898
             canvas.drawCircle(12.0F, 12.0F, 11.5F, paint)
             val white = Paint(Paint.ANTI_ALIAS_FLAG)
             white.color = -1
             canvas.drawRoundRect(RectF(5.5F, 8.5F, 14.0F, 15.5F), 1.5F, 1.5F, white)
             val path = Path()
             // The triangle from x 14.5 to 18.5 points back toward the body's right edge at 14.0.
             path.moveTo(14.5F, 12.0F)
             path.lineTo(18.5F, 9.0F)
             path.lineTo(18.5F, 15.0F)
             path.close()
             canvas.drawPath(path, white)
          }
          6 -> {
             // White bolt icon.
             val canvas = p1 as Canvas
             val scale = p2 as Float
             canvas.scale(scale, scale)
             val path = Path()
             // Six vertices run from the top tip at 13.5,5.5 to the bottom tip at 10.5,18.5,
             // inside the same 24-unit grid.
             path.moveTo(13.5F, 5.5F)
             path.lineTo(8.0F, 13.0F)
             path.lineTo(11.5F, 13.0F)
             path.lineTo(10.5F, 18.5F)
             path.lineTo(16.0F, 11.0F)
             path.lineTo(12.5F, 11.0F)
             path.close()
             val paint = Paint(Paint.ANTI_ALIAS_FLAG)
             paint.color = -1
             canvas.drawPath(path, paint)
          }
          7 -> {
             val composer = p1 as Composer
             p2 as Int
             lowered(composer, updateChangedFlags(1)) { NotificationSettingsContent() }
          }
          8 -> {
             val composer = p1 as Composer
             p2 as Int
             lowered(composer, updateChangedFlags(1)) { systemTestLabel() }
          }
          9 -> {
             val composer = p1 as Composer
             p2 as Int
             lowered(composer, updateChangedFlags(1)) { upNextLabel() }
          }
          10 -> {
             val composer = p1 as Composer
             p2 as Int
             AppUtils.ResourcesSection(updateChangedFlags(1), composer)
          }
          11 -> {
             val composer = p1 as Composer
             p2 as Int
             FutureUtils.Content(updateChangedFlags(1), composer)
          }
          12 -> {
             val composer = p1 as Composer
             p2 as Int
             MapControls(updateChangedFlags(1), composer)
          }
          else -> {
             val composer = p1 as Composer
             p2 as Int
             MapUiHelpers.NewBadge(updateChangedFlags(1), composer)
          }
        }
        return Unit
  }
}

/** Runs a composable body as the lowered lambda it was: composer and changed flags. */
@Suppress("UNCHECKED_CAST")
private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
  (content as (Composer, Int) -> Unit)(composer, changed or 1)
