package app.callbacks2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import app.feed.RecordingsUiState
import app.map.FeedType
import app.settings.SettingsStore
import app.theme.AppTheme
import com.ralmevan.angelesintel.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Dispatches on kind against the stored target. The final branch decodes an image into a drawable,
 * applying sampling, scaling and the orientation transform.
 */
class ActionInvoker(val kind: Int, val target: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
            0 -> { run { (target as MainActivity).section.value = null } }
            1 -> { run { (target as CoroutineScope).launch { com.ralmevan.angelesintel.exp.IncidentSection() }; Unit } }
            2 -> { val descriptor = target as L6.g_2;
                run { N6.Q_2.d(descriptor, descriptor.j) } }
            3 -> { val o = target as N6.P_2;
                run { Z6.d_2.q("kotlin.Unit", L6.k.e) { o } } }
            // Toggles membership: a hidden feed becomes visible again, otherwise it is hidden.
            4 -> { val o = target as FeedType; run { SettingsStore.update { prefs -> if (o in prefs.hiddenFeeds) prefs.copy(hiddenFeeds = prefs.hiddenFeeds - o) else prefs.copy(hiddenFeeds = prefs.hiddenFeeds + o) } } }
            5 -> { val o = target as P.a0_2;
                run { o.j(0f) } }
            6 -> { val o = target as RecordingsUiState; run { P.d_2.O(o.selectedDate, P.Q_2.q) } }
            7 -> { run { (target as e3.n_2).C.value as n3.i_2 } }
            8 -> { val o = target as AppTheme; run { SettingsStore.update { prefs -> prefs.copy(theme = o.id) } } }
            else -> {
                val mimeTypeOptions = BitmapFactory.Options()
                val o = target as f3.e_2
                val request = o.a
                val bufferedSource = request.c()
                val errorReportingSource = f3.b_2(bufferedSource)
                val streamedSource = f7.b_2.c(errorReportingSource)
                // First pass reads only the bounds and the MIME type.
                mimeTypeOptions.inJustDecodeBounds = true
                // With inJustDecodeBounds no pixels are allocated. Only outWidth, outHeight,
                // outMimeType and outConfig are filled, and the sampling and config choices below
                // need them.
                BitmapFactory.decodeStream(f7.D_2(f7.b_2.c(f7.A_2(streamedSource))), null, mimeTypeOptions)
                // A read error recorded by the wrapping source is rethrown here, so it is not
                // reported as an undecodable image.
                errorReportingSource.m?.let { throw it }
                // Cleared so the second decode produces pixels.
                mimeTypeOptions.inJustDecodeBounds = false
                val mimeType = mimeTypeOptions.outMimeType
                val exifTransform =
                    when (o.d.ordinal) {
                        0 -> f3.h_2.c
                        1 -> {
                            if (mimeType != null && f3.l_2.a.contains(mimeType)) {
                                val peekSource = f7.b_2.c(f7.A_2(streamedSource))
                                val exifReader =
                                    F1.g_2(
                                        f3.i_2(
                                            f7.D_2(peekSource),
                                        ),
                                    )
                                // A missing or unparsable Orientation tag counts as 1, meaning no
                                // flip and no rotation.
                                val flipOrientation =
                                    exifReader.c("Orientation")?.let {
                                        try {
                                            it.e(exifReader.f)
                                        } catch (e: NumberFormatException) {
                                            1
                                        }
                                    } ?: 1
                                // Orientations 2, 4, 5 and 7 are mirrored.
                                val needsFlip = flipOrientation == 2 || flipOrientation == 7 || flipOrientation == 4 || flipOrientation == 5
                                val rotationOrientation =
                                    exifReader.c("Orientation")?.let {
                                        try {
                                            it.e(exifReader.f)
                                        } catch (e: NumberFormatException) {
                                            1
                                        }
                                    } ?: 1
                                // 3 and 4 map to 180, 6 and 7 to 90, 5 and 8 to 270. Combined with
                                // the flip, 4 is a mirror plus 180.
                                val rotationDegrees =
                                    when (rotationOrientation) {
                                        3, 4 -> 180
                                        5, 8 -> 270
                                        6, 7 -> 90
                                        else -> 0
                                    }
                                f3.h_2(rotationDegrees, needsFlip)
                            } else {
                                f3.h_2.c
                            }
                        }
                        2 -> {
                            val peekSource = f7.b_2.c(f7.A_2(streamedSource))
                            val exifReader =
                                F1.g_2(
                                    f3.i_2(
                                        f7.D_2(peekSource),
                                    ),
                                )
                            val flipOrientation =
                                exifReader.c("Orientation")?.let {
                                    try {
                                        it.e(exifReader.f)
                                    } catch (e: NumberFormatException) {
                                        1
                                    }
                                } ?: 1
                            // Orientations 2, 4, 5 and 7 are mirrored.
                            val needsFlip = flipOrientation == 2 || flipOrientation == 7 || flipOrientation == 4 || flipOrientation == 5
                            val rotationOrientation =
                                exifReader.c("Orientation")?.let {
                                    try {
                                        it.e(exifReader.f)
                                    } catch (e: NumberFormatException) {
                                        1
                                    }
                                } ?: 1
                            val rotationDegrees =
                                when (rotationOrientation) {
                                    3, 4 -> 180
                                    5, 8 -> 270
                                    6, 7 -> 90
                                    else -> 0
                                }
                            f3.h_2(rotationDegrees, needsFlip)
                        }
                        else -> throw A6.u_2()
                    }
                errorReportingSource.m?.let { throw it }
                mimeTypeOptions.inMutable = false
                val options = o.b
                options.c?.let { mimeTypeOptions.inPreferredColorSpace = it }
                mimeTypeOptions.inPremultiplied = options.h
                val requestedRotationDegrees = exifTransform.b
                var requestedConfig = options.b
                val shouldFlipHorizontal = exifTransform.a
                // The transform step below draws onto a software Canvas, which cannot take a
                // HARDWARE bitmap, so a null or HARDWARE config becomes ARGB_8888.
                if ((shouldFlipHorizontal || requestedRotationDegrees > 0) && (requestedConfig == null || requestedConfig === Bitmap.Config.HARDWARE)) {
                    requestedConfig = Bitmap.Config.ARGB_8888
                }
                // For JPEGs this halves memory, from 4 to 2 bytes per pixel.
                if (options.g && requestedConfig === Bitmap.Config.ARGB_8888 && mimeTypeOptions.outMimeType == "image/jpeg") {
                    requestedConfig = Bitmap.Config.RGB_565
                }
                // outConfig comes from the bounds pass. Wide-gamut RGBA_F16 sources keep that
                // config unless HARDWARE was requested.
                mimeTypeOptions.inPreferredConfig =
                    if (mimeTypeOptions.outConfig === Bitmap.Config.RGBA_F16 && requestedConfig !== Bitmap.Config.HARDWARE) {
                        Bitmap.Config.RGBA_F16
                    } else {
                        requestedConfig
                    }
                val size = request.b()
                val density = (size as? f3.o_2)?.b
                val targetDensity = options.a.resources.displayMetrics.densityDpi
                // Decoding from the known source density happens only when one exists and the
                // resolver is o3.g_2.c. Otherwise the sample size and scale are computed from the
                // bounds.
                if (density == null || options.d != o3.g_2.c) {
                    val rawWidth = mimeTypeOptions.outWidth
                    // With unknown bounds the image is decoded at full size, without sampling or
                    // scaling.
                    if (rawWidth <= 0 || mimeTypeOptions.outHeight <= 0) {
                        mimeTypeOptions.inSampleSize = 1
                        mimeTypeOptions.inScaled = false
                    } else {
                        // The target size refers to the displayed orientation, so a 90 or 270
                        // degree rotation swaps the source width and height.
                        val swappedDimens = requestedRotationDegrees == 90 || requestedRotationDegrees == 270
                        val inWidth = if (swappedDimens) mimeTypeOptions.outHeight else rawWidth
                        val inHeight = if (swappedDimens) rawWidth else mimeTypeOptions.outHeight
                        val resolver = options.d

                        val scale = options.e

                        val dstWidth = if (resolver == o3.g_2.c) inWidth else q3.e_2.d(resolver.a, scale)
                        val dstHeight = if (resolver == o3.g_2.c) inHeight else q3.e_2.d(resolver.b, scale)
                        // inSampleSize must be a power of two. For example, 4000/1000 gives 4, and
                        // 3000/1000 gives 3, which rounds down to 2.
                        val scaleX = Integer.highestOneBit(inWidth / dstWidth)
                        val scaleY = Integer.highestOneBit(inHeight / dstHeight)
                        val exactScale =
                            when (scale.ordinal) {
                                0 -> min(scaleX, scaleY)
                                1 -> max(scaleX, scaleY)
                                else -> throw A6.u_2()
                            }
                        // A target larger than the source makes the quotient 0, so the sample size
                        // is raised to 1.
                        mimeTypeOptions.inSampleSize = exactScale.coerceAtLeast(1)
                        // Remaining scaling is applied through the density pair.
                        val inSampleWidth = inWidth / mimeTypeOptions.inSampleSize.toDouble()
                        val inSampleHeight = inHeight / mimeTypeOptions.inSampleSize.toDouble()
                        val exactWidthScale = dstWidth / inSampleWidth
                        val exactHeightScale = dstHeight / inSampleHeight

                        val exactWidthClamped = options.e

                        val computedScaleFactor =
                            when (exactWidthClamped.ordinal) {
                                0 -> max(exactWidthScale, exactHeightScale)
                                1 -> min(exactWidthScale, exactHeightScale)
                                else -> throw A6.u_2()
                            }
                        val scaleFactor =
                            if (options.f && computedScaleFactor > 1) {
                                1.0
                            } else {
                                computedScaleFactor
                            }
                        mimeTypeOptions.inScaled = scaleFactor != 1.0
                        if (mimeTypeOptions.inScaled) {
                            if (scaleFactor > 1) {
                                // BitmapFactory scales by inTargetDensity/inDensity. Putting
                                // Int.MAX_VALUE on one side keeps that ratio precise. For a factor
                                // of 0.5, inDensity is MAX and the target is about MAX/2.
                                mimeTypeOptions.inDensity = (Int.MAX_VALUE / scaleFactor).roundToInt()
                                mimeTypeOptions.inTargetDensity = Int.MAX_VALUE
                            } else {
                                mimeTypeOptions.inDensity = Int.MAX_VALUE
                                mimeTypeOptions.inTargetDensity = (Int.MAX_VALUE * scaleFactor).roundToInt()
                            }
                        }
                    }
                } else {
                    // BitmapFactory scales from the source density to the screen dpi itself.
                    mimeTypeOptions.inSampleSize = 1
                    mimeTypeOptions.inScaled = true
                    mimeTypeOptions.inDensity = density
                    mimeTypeOptions.inTargetDensity = targetDensity
                }
                val decodedBitmap =
                    streamedSource.use {
                        BitmapFactory.decodeStream(
                            f7.D_2(streamedSource),
                            null,
                            mimeTypeOptions,
                        )
                    }
                errorReportingSource.m?.let { throw it }
                var bitmap =
                    checkNotNull(decodedBitmap) {
                        "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format."
                    }
                // With the bitmap density equal to the display's, the drawable's intrinsic size
                // matches its pixel size.
                bitmap.density = targetDensity
                if (shouldFlipHorizontal || requestedRotationDegrees > 0) {
                    val matrix = Matrix()
                    val pivotX = bitmap.width / 2f
                    val pivotY = bitmap.height / 2f
                    // The flip is applied before the rotation. Reversing the order would give the
                    // wrong image for orientations 5 and 7.
                    if (shouldFlipHorizontal) {
                        matrix.postScale(-1f, 1f, pivotX, pivotY)
                    }
                    if (requestedRotationDegrees > 0) {
                        matrix.postRotate(requestedRotationDegrees.toFloat(), pivotX, pivotY)
                    }
                    // Rotating about the centre shifts a non-square image. For example, 400x200
                    // turned 90 degrees maps to left 100, top -100, so it is translated by (-100,
                    // 100) back to the origin.
                    val dstRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    matrix.mapRect(dstRect)
                    if (dstRect.left != 0f || dstRect.top != 0f) {
                        matrix.postTranslate(-dstRect.left, -dstRect.top)
                    }
                    // bitmap.config can be null, in which case ARGB_8888 is used.
                    val newConfig = bitmap.config ?: Bitmap.Config.ARGB_8888
                    val newImageWidth =
                        when (requestedRotationDegrees) {
                            90, 270 -> bitmap.height
                            else -> bitmap.width
                        }
                    val newImageHeight =
                        when (requestedRotationDegrees) {
                            90, 270 -> bitmap.width
                            else -> bitmap.height
                        }
                    val transformedBitmap = Bitmap.createBitmap(newImageWidth, newImageHeight, newConfig)
                    val canvas = Canvas(transformedBitmap)
                    canvas.drawBitmap(bitmap, matrix, f3.k.a)
                    // The source is recycled once it has been drawn, and only the transformed
                    // bitmap is kept.
                    bitmap.recycle()
                    bitmap = transformedBitmap
                }
                // The flag is true when the result is not at full resolution, because it was
                // sampled or density-scaled.
                f3.g_2(BitmapDrawable(options.a.resources, bitmap), mimeTypeOptions.inSampleSize > 1 || mimeTypeOptions.inScaled)
            }
    }
}
