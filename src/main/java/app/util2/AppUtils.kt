/*
 * Library copies (Compose, Guava, androidx.core, kotlinx.serialization, Mapbox) that came with the
 * app's helpers. They need library internals, so this file stays out of the build; the app's own
 * helpers are in AppFunctions.kt.
 */
package app.util2

import F.d0_2
import F.u0_2
import M4.IncidentOrdering
import M4.IncidentRecord
import M4.IncidentUnit
import M4.TrackLoaded
import M4.TrackState
import M4.TrackedFix
import M4.UnitStatus
import N4.SettingsStore
import R.e_2
import V2.C_2
import V2.D_2
import W4.PanelContainer
import X4.SectionHeaderContent
import Z4.IncidentListContent
import app.telberix.PanelSection
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Size
import android.util.SizeF
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import com.ralmevan.angelesintel.R
import com.ralmevan.angelesintel.audio.LiveAudioService
import com.mapbox.geojson.Point
import com.mapbox.maps.MercatorCoordinate
import com.mapbox.maps.ScreenCoordinate
import app.theme.appColors
import i0.P_2
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import y0.J_2
import z.w_2

abstract class AppUtilsLibraryCopies: L0.f_2 {

    /**
     * Returns the previous position only when another one exists before it; otherwise −1.
     */
    override fun p(i: Int): Int {
        val first = findPrevious(i)
        if (first == -1) return -1
        val second = findPrevious(first)
        if (second == -1) return -1
        return first
    }
    /**
     * Returns the next position only when another one exists after it; otherwise −1.
     */
    override fun q(i: Int): Int {
        val first = findNext(i)
        if (first == -1) return -1
        val second = findNext(first)
        if (second == -1) return -1
        return first
    }
    override fun j(i: Int): Int  = findPrevious(i)
    override fun i(i: Int): Int = findNext(i)

    abstract fun findNext(from: Int): Int
    abstract fun findPrevious(from: Int): Int

    companion object {
        /**
         * coerceIn throws if the constraint minimum exceeds its maximum.
         */
        fun clampHeight(height: Int, constraints: Long): Int {
            return height.coerceIn(minimumValue = V0.a_2.i(constraints), maximumValue = V0.a_2.g(constraints))
        }
        fun clampWidth(width: Int, constraints: Long): Int {
            return width.coerceIn(minimumValue = V0.a_2.j(constraints), maximumValue = V0.a_2.h(constraints))
        }
        /**
         * read returns −1 only at end of stream, so a zero-length read keeps looping. Neither
         * stream is flushed or closed here.
         */
        fun copyStream(input: InputStream, output: OutputStream) {
            val buffer = ByteArray(8192)
            var bytes = input.read(buffer)
            while (bytes >= 0) {
                output.write(buffer, 0, bytes)
                bytes = input.read(buffer)
            }
        }
        fun packConstraints(
            minWidth: Int,
            maxWidth: Int,
            minHeight: Int,
            maxHeight: Int
        ): Long {
            val bufferMaxHeight = if (maxHeight == Int.MAX_VALUE) minHeight else maxHeight
            val bitsNeededForHeight = constraintBits(bufferMaxHeight)
            val bufferMaxWidth = if (maxWidth == Int.MAX_VALUE) minWidth else maxWidth
            val bitsNeededForWidth: Int = constraintBits(bufferMaxWidth)
            // Width and height share 31 bits per min/max pair. An unbounded maximum is sized by
            // its minimum, because it is stored as 0.
            if (bitsNeededForHeight + bitsNeededForWidth > 31) {
                throw IllegalArgumentException(
                    "Can't represent a width of $bufferMaxWidth and height of $bufferMaxHeight in Constraints"
                )
            }
            // Maximums are stored plus one; Int.MAX_VALUE overflows and is stored as 0
            val maxWidthValue = (maxWidth + 1).let { it and (it shr 31).inv() }
            val maxHeightValue = (maxHeight + 1).let { it and (it shr 31).inv() }
            val focus = when (bitsNeededForWidth) {
                13 -> 0
                18 -> 3
                15 -> 1
                16 -> 2
                else -> 0
            }
            // Shifts the height fields by the extra width bits: focus 0, 1, 2 or 3 gives 0, 2, 3
            // or 5, matching width fields of 13, 15, 16 or 18 bits.
            val minHeightOffset = ((focus and 2) shr 1) * 3 + ((focus and 1) shl 1)
            // Layout of the packed Long, low bit first: 2 focus bits, minWidth from bit 2,
            // minHeight right after minWidth, maxWidth + 1 from bit 33, and maxHeight + 1 right
            // after that. For example, widths under 8191 give focus 0, so minHeight starts at bit
            // 15 and maxHeight at bit 46. With maxWidth 200, width 13 bits and height 13 bits, 201
            // sits at bit 33.
            return (maxWidthValue.toLong() shl 33) or
                    (focus.toLong() or (minWidth.toLong() shl 2)) or
                    (minHeight.toLong() shl (minHeightOffset + 15)) or
                    (maxHeightValue.toLong() shl (minHeightOffset + 46))
        }
        fun fitConstraints(
            constraints: Long,
            shouldLimitWidth: Boolean,
            encodedTargetSize: Int,
            maxSize: Float,
        ): Long {
            // Width stays unbounded unless limiting is requested (or the encoded size is 2) and
            // the check on the constraints passes.
            val targetWidth =
                if ((shouldLimitWidth || encodedTargetSize == 2) && V0.a_2.d(constraints)) {
                    V0.a_2.h(constraints)
                } else {
                    Int.MAX_VALUE
                }
            val maxWidth =
                if (V0.a_2.j(constraints) == targetWidth) {
                    targetWidth
                } else {
                    val maximumValue = d0_2.o(maxSize)
                    val coercedMaxWidth = maximumValue.coerceIn(
                        minimumValue = V0.a_2.j(constraints),
                        maximumValue = targetWidth
                    )
                    coercedMaxWidth
                }
            val maxHeight = V0.a_2.g(constraints)
            // Always 0. The minimum height passed below is also always 0, because maxSizeFor never
            // returns a negative value.
            val effectiveMinWidth = min(0, 262142)
            val effectiveMaxWidth =
                if (maxWidth == Int.MAX_VALUE) {
                    Int.MAX_VALUE
                } else {
                    min(maxWidth, 262142)
                }
            // Caps the height by the bits left over after the width, so packing cannot throw. A
            // width of 300 allows heights up to 262142, and a width of 40000 allows only 32766.
            val maxSizeForWidth =
                maxSizeFor(if (effectiveMaxWidth == Int.MAX_VALUE) effectiveMinWidth else effectiveMaxWidth)
            val maxHeightBasedOnArea =
                if (maxHeight != Int.MAX_VALUE) min(maxSizeForWidth, maxHeight) else Int.MAX_VALUE
            return createConstraints(
                effectiveMinWidth,
                effectiveMaxWidth,
                min(maxSizeForWidth, 0),
                maxHeightBasedOnArea
            )
        }
        /**
         * Creates the state once and stores it in the view's tag, so later calls return the same
         * instance.
         */
        fun getOrCreateTagState(view: View): v1.a_2 {
            var state = view.getTag(R.id.engineTagState) as v1.a_2?
            if (state == null) {
                state = v1.a_2()
                view.setTag(R.id.engineTagState, state)
            }
            return state
        }
        /**
         * offset packs x in its high 32 bits and y in its low 32 bits. Both ranges are inclusive.
         */
        fun isWithinBounds(bounds: Long, offset: Long): Boolean {
            val offsetX = (offset shr 32).toInt()
            val offsetY = (offset and 0xFFFFFFFFL).toInt()
            return offsetX in V0.a_2.j(bounds)..V0.a_2.h(bounds) &&
                    offsetY in V0.a_2.i(bounds)..V0.a_2.g(bounds)
        }
        /**
         * Missing arguments leave the extra "%s" literal: ("a %s b %s", 1) gives "a 1 b %s".
         * Surplus arguments are appended: ("x %s", 1, 2, 3) gives "x 1 [2, 3]". Only Exception
         * from toString() is caught.
         */
        fun lenientFormat(template: String, vararg args: Any?): String {
            // Convert each argument to a string; a failing toString() is logged and replaced
            val safeArgs: Array<Any> = Array(args.size) { i ->
                args[i].let { arg ->
                    when (arg) {
                        null -> "null"
                        else -> try {
                            arg.toString()
                        } catch (e: Exception) {
                            val classAndHash =
                                arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                            Logger.getLogger("com.google.common.base.Strings")
                                .log(Level.WARNING, "Exception during lenientFormat for $classAndHash", e)
                            "<$classAndHash threw ${e.javaClass.name}>"
                        }
                    }
                }
            }
            // Assume we'll need about 16 chars per arg
            val builder = StringBuilder(template.length + 16 * safeArgs.size)
            // Replace each "%s" with the next argument
            var templateStart = 0
            var i = 0
            while (i < safeArgs.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) break
                // Append template part before the "%s"
                builder.append(template, templateStart, placeholderStart)
                // Append the preformatted argument
                builder.append(safeArgs[i])
                templateStart = placeholderStart + 2   // skip "%s"
                i++
            }
            // Rest of the template
            builder.append(template, templateStart, template.length)
            // Arguments without a placeholder are appended as " [arg1, arg2, ...]"
            if (i < safeArgs.size) {
                builder.append(" [")
                builder.append(safeArgs[i++])          // first arg without leading ", "
                while (i < safeArgs.size) {
                    builder.append(", ")
                    builder.append(safeArgs[i++])
                }
                builder.append(']')
            }
            return builder.toString()
        }
        fun buildNavOptions(block: D_2.() -> Unit): C_2 {
            val builder = D_2()
            builder.block()
            val launchSingleTop = builder.b
            val options = builder.a
            val restoreState = builder.c
            val popUpToRoute = builder.e
            if (popUpToRoute != null) {
                options.b = popUpToRoute
                options.a = -1
                options.c = builder.f
                options.d = builder.g
            } else {
                options.a = builder.d
                options.b = null
                options.c = builder.f
                options.d = builder.g
            }
            val route = options.b
            if (route != null) {
                val navOptions = C_2(
                    launchSingleTop,
                    restoreState,
                    "android-app://androidx.navigation/$route".hashCode(),
                    options.c,
                    options.d,
                    options.e,
                    options.f
                )
                navOptions.h = route
                return navOptions
            }
            return C_2(launchSingleTop, restoreState, options.a, options.c, options.d, options.e, options.f)
        }
        fun subtractCoordinates(a: MercatorCoordinate, b: MercatorCoordinate): ScreenCoordinate {
            return ScreenCoordinate(a.x - b.x, a.y - b.y)
        }
        /**
         * Offsets may be negative, and each shifted bound is clamped at 0. Unbounded maximums stay
         * Int.MAX_VALUE to avoid overflow. Width 10..50 with xOffset −20 becomes 0..30.
         */
        fun offsetConstraints(xOffset: Int, constraints: Long, yOffset: Int): Long {
            val minWidth = (V0.a_2.j(constraints) + xOffset).takeIf { it >= 0 } ?: 0
            val maxWidth =
                if (V0.a_2.h(constraints) == Int.MAX_VALUE) {
                    V0.a_2.h(constraints)
                } else {
                    (V0.a_2.h(constraints) + xOffset).takeIf { it >= 0 } ?: 0
                }
            val minHeight = (V0.a_2.i(constraints) + yOffset).takeIf { it >= 0 } ?: 0
            val maxHeight =
                if (V0.a_2.g(constraints) == Int.MAX_VALUE) {
                    V0.a_2.g(constraints)
                } else {
                    val ofs = (V0.a_2.g(constraints) + yOffset)
                    ofs.takeIf { it >= 0 } ?: 0
                }
            return createConstraints(minWidth, maxWidth, minHeight, maxHeight)
        }
        /**
         * available() is only an estimate, and the buffer starts at least at DEFAULT_BUFFER_SIZE.
         * The stream is read to its end but not closed.
         */
        @Throws(IOException::class)
        fun readAllBytes(stream: InputStream): ByteArray {
            // Pre-allocate space if we can
            val estimatedSize = stream.available().coerceAtLeast(DEFAULT_BUFFER_SIZE)
            val output = ByteArrayOutputStream(estimatedSize)
            copyStream(stream, output)
            return output.toByteArray()
        }
        @Composable
        fun <I, O> rememberResultRegistry(
            contract: Z6.l_2<I, O>,
            onResult: (O) -> Unit,
        ): e.h_2<I, O> {
            rememberUpdatedState(contract)
            // Keeps the latest callback without re-registering. The effect re-runs only when the
            // registry, key or contract changes.
            val currentOnResult = rememberUpdatedState(onResult)
            // rememberSaveable keeps the same registry key across recreation, so a pending result
            // is delivered to the same key.
            val key: String = rememberSaveable(init = e.b_2.m)
            // Falls back to walking the ContextWrapper chain and stops at the first owner. If none
            // is found, checkNotNull throws IllegalStateException.
            var owner = e.f_2.a.current as g.f_2?
            if (owner == null) {
                // Walk the ContextWrapper chain looking for a registry owner
                var context: Context? = LocalContext.current
                while (context is ContextWrapper && context !is g.f_2) {
                    context = context.baseContext
                }
                owner = if (context is ContextWrapper) context as g.f_2 else null
            }
            val registryOwner = checkNotNull(owner) {
                "No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner"
            }
            val activityResultRegistry = (registryOwner as d.l_2).s
            val realLauncher = remember { e.a_2<I>() }
            val cachedLauncher = remember { e.h_2<I, O>(realLauncher) }
            DisposableEffect(
                activityResultRegistry,
                key,
                contract,
                effect = u0_2(realLauncher, activityResultRegistry, key, contract, currentOnResult, 4)
            )
            return cachedLauncher
        }
        fun Spannable.applyTextColor(color: Long, start: Int, end: Int) {
            if (color != 16L) {
                setSpan(
                    ForegroundColorSpan(i0.q_2.y(color)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        /**
         * Only the two listed type codes add a span; any other code leaves the text unchanged.
         */
        fun Spannable.applyTextSize(fontSize: Long, density: V0.b_2, start: Int, end: Int) {
            val type = V0.m_2.b(fontSize)
            if (V0.n_2.a(type, 4294967296L)) {
                val size = density.V(fontSize).roundToInt()
                setSpan(
                    AbsoluteSizeSpan(size, false),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else if (V0.n_2.a(type, 8589934592L)) {
                setSpan(
                    RelativeSizeSpan(V0.m_2.c(fontSize)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        /**
         * Shifts the start by 360° when the two points straddle the antimeridian, so the segment
         * takes the short way. Start 170 and end −170 are 340 apart, so the start becomes −190 and
         * the gap becomes 20.
         */
        fun normalizeStartLongitude(start: Point, end: Point): Point {
            val distance = abs(end.longitude() - start.longitude())
            // Within half a turn, or a full turn or more apart: leave unchanged
            if (distance <= 180.0 || distance >= 360.0) return start
            var longitude = start.longitude()
            if (start.longitude() > 0.0 && end.longitude() < 0.0) {
                longitude -= 360.0
            } else if (start.longitude() < 0.0 && end.longitude() > 0.0) {
                longitude += 360.0
            }
            return Point.fromLngLat(longitude, start.latitude())
        }
        fun traverseSemantics(
            root: H0.n_2,
            depth: Int,
            onTarget: (G0.m_2) -> Unit
        ) {
            val stack = e_2(arrayOfNulls<H0.n_2>(16))
            // Iterative walk that avoids deep recursion over sibling lists. A node that is skipped
            // by one of the continue checks also never has its children pushed.
            stack.e(root.g(false, false), stack.n)
            while (stack.m()) {
                val current = stack.o(stack.n - 1) as H0.n_2

                val coordinator = current.c()
                if (coordinator != null && coordinator.X0()) {
                    continue
                }
                val props = current.d
                val entries = props.l
                if (entries.containsKey(H0.q_2.m) || entries.containsKey(H0.q_2.i)) {
                    continue
                }
                val nodeCoordinator = current.c() ?: P3.a_2.Y("Expected semantics node to have a coordinator.")
                val bounds = R3.f_2.k0(y0.W_2.e(nodeCoordinator))
                // Nodes with empty bounds are skipped along with their children
                if (bounds.a >= bounds.c || bounds.b >= bounds.d) {
                    continue
                }
                val scrollAction = entries[H0.h_2.e] as Function2<*, *, *>?
                val scrollRange = entries[H0.q_2.p] as H0.g_2?
                if (scrollAction != null && scrollRange != null &&
                    ((scrollRange.b as () -> Any?).invoke() as Number).toFloat() > 0f
                ) {
                    val childDepth = depth + 1
                    onTarget(G0.m_2(current, childDepth, bounds, nodeCoordinator))
                    traverseSemantics(current, childDepth, onTarget)
                } else {
                    stack.e(current.g(false, false), stack.n)
                }
            }
        }
        /**
         * Maps the longitude into [−180, 180), treating 180 within 1e-6 as −180. 190 gives 370 %
         * 360 − 180 = −170. −190 gives −10 − 180 = −190, which is still below −180, so 360 is
         * added to get 170.
         */
        fun wrapLongitude(point: Point): Point {
            var lng = point.longitude()
            val diff = lng - 180.0
            if (abs(diff) < 1e-6) {
                lng = -180.0
            } else {
                val fromMin = lng - -180.0
                val inRange = (fromMin > 1e-6 || abs(fromMin) < 1e-6) && diff < -1e-6
                if (!inRange) {
                    val wrapped = fromMin % 360.0 + -180.0
                    lng = if (lng < -180.0) wrapped + 360.0 else wrapped
                }
            }
            // A NaN longitude is returned with the input's own longitude.
            return if (lng.isNaN()) Point.fromLngLat(point.longitude(), point.latitude())
            else Point.fromLngLat(lng, point.latitude())
        }
        /**
         * Bits needed to store a size plus one. Each threshold is one below a power of two, e.g.
         * 8190 + 1 still fits in 13 bits. 255 marks an unrepresentable size and always fails the
         * 31-bit check in packConstraints.
         */
        fun constraintBits(maxSize: Int): Int {
            return when {
                maxSize < 8191 -> 13
                maxSize < 32767 -> 15
                maxSize < 65535 -> 16
                maxSize < 262143 -> 18
                else -> 255
            }
        }
        /**
         * Bounds are validated before packing. packConstraints can still throw
         * IllegalArgumentException when both sizes are too large together.
         */
        fun createConstraints(
            minWidth: Int,
            maxWidth: Int,
            minHeight: Int,
            maxHeight: Int,
        ): Long {
            if (maxWidth < minWidth) {
                s0.c_2.R("maxWidth($maxWidth) must be >= than minWidth($minWidth)")
            }
            if (maxHeight < minHeight) {
                s0.c_2.R("maxHeight($maxHeight) must be >= than minHeight($minHeight)")
            }
            if (minWidth < 0 || minHeight < 0) {
                s0.c_2.R("minWidth($minWidth) and minHeight($minHeight) must be >= 0")
            }
            return packConstraints(minWidth, maxWidth, minHeight, maxHeight)
        }

        /**
         * Mask bit 2 makes the width unbounded and bit 8 the height. Minimums are always 0.
         */
        fun createBoundedConstraints(
            maxWidth: Int,
            maxHeight: Int,
            mask: Int,
        ): Long {
            return createConstraints(
                minWidth = 0,
                maxWidth = if ((mask and 2) != 0) {
                    Int.MAX_VALUE
                } else {
                    maxWidth
                },
                minHeight = 0,
                maxHeight = if ((mask and 8) != 0) {
                    Int.MAX_VALUE
                } else {
                    maxHeight
                }
            )
        }
        @Composable
        fun IconLabel(
            icon: n0.b_2,
            label: String?,
            modifier: b0.q_2,
            alignment: b0.i_2 = b0.b_2.p,
            contentScale: J_2 = y0.i_2.b,
            alpha: Float = 1.0f,
        ) {
            val semantics = if (label != null) {
                H0.k.a(b0.n_2.a, false, remember { H0.l_2(label, 8) })
            } else {
                b0.n_2.a
            }
            Layout(
                modifier = androidx.compose.ui.draw.a_2.d(
                    clipToBounds(modifier.i(semantics)),
                    icon,
                    contentScale,
                    alpha,
                    null,
                    2
                ),
                measurePolicy = u.V_2.a
            )
        }

        @Composable
        fun LazyContent(
            itemProvider: v6.g_2,
            modifier: b0.q_2,
            prefetchState: B.J_2,
            measurePolicy: (Any?, Any?) -> Any?,
        ) {
            val currentItemProvider = rememberUpdatedState(itemProvider)
            q6.b_2.I(
                androidx.compose.foundation.lazy.layout.b_2(
                    prefetchState,
                    modifier,
                    measurePolicy,
                    currentItemProvider
                )
            )
        }
        fun toRect(placeablePosition: Long, placeableSize: Long): h0.d_2 {
            return h0.d_2(
                h0.c_2.d(placeablePosition),
                h0.c_2.e(placeablePosition),
                h0.c_2.d(placeablePosition) + h0.f_2.e(placeableSize),
                h0.c_2.e(placeablePosition) + h0.f_2.c(placeableSize)
            )
        }
        @Composable
        fun SectionHeader(
            section: PanelSection,
            label: String,
        ) {
            Column(
                modifier = androidx.compose.foundation.layout.a_2.h(
                    androidx.compose.foundation.layout.d_2.c,
                    16f
                )
            ) {
                PanelContainer(content = SectionHeaderContent(label, section, 5))
            }
        }
        /**
         * Valid indices are 0 until size, so an empty list rejects every index.
         */
        fun checkIndex(list: List<*>, index: Int) {
            val size = list.size
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException("Index $index is out of bounds. The list has $size elements.")
            }
        }
        /**
         * toIndex is exclusive. Equal indices, and toIndex equal to size, give a valid empty
         * range.
         */
        fun checkRange(fromIndex: Int, toIndex: Int, list: List<*>) {
            val size = list.size
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("Indices are out of order. fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
            }
            if (fromIndex < 0) {
                throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than 0.")
            }
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is more than than the list size ($size)")
            }
        }
        /**
         * The largest other dimension that still fits once this size takes its bits. It is 2^(31 −
         * bits) − 2 because values are stored plus one: 13 bits leave 18, so 262142; 18 bits leave
         * 13, so 8190.
         */
        fun maxSizeFor(diff: Int): Int {
            return when {
                diff < 8191 -> 262142
                diff < 32767 -> 65534
                diff < 65535 -> 32766
                diff < 262143 -> 8190
                else -> throw IllegalArgumentException(
                    "Can't represent a size of $diff " +
                            "in Constraints"
                )
            }
        }
        public fun requireJsonEncoder(encoder: M6.d_2) {
            encoder as? O6.q_2
                ?: throw IllegalStateException(
                    "This serializer can be used only with Json format." +
                            "Expected Encoder to be JsonEncoder, got ${encoder::class}"
                )
        }
        public fun requireJsonDecoder(decoder: M6.c_2): O6.k {
            return decoder as? O6.k
                ?: throw IllegalStateException(
                    "This serializer can be used only with Json format." +
                            "Expected Decoder to be JsonDecoder, got ${decoder::class}"
                )
        }
        fun clampOffset(
            bounds: Long,
            offset: Long,
        ): Long {
            // Same packing as isWithinBounds. Each coordinate is clamped independently.
            val x = (offset shr 32).toInt()
            val y = (offset and 0xFFFFFFFFL).toInt()
            return Z6.d_2.f(
                x.coerceIn(V0.a_2.j(bounds), V0.a_2.h(bounds)),
                y.coerceIn(V0.a_2.i(bounds), V0.a_2.g(bounds))
            )
        }
        fun toBundle(vararg pairs: b6.j_2<String, Any?>): Bundle {
            val bundle = Bundle(pairs.size)

            for (pair in pairs) {
                val key = pair.l
                when (val value = pair.m) {
                    // A null value is stored with putString; the key's type is not recorded.
                    null -> bundle.putString(key, null) // Any nullable type will suffice.

                    // Scalars
                    is Boolean -> bundle.putBoolean(key, value)
                    is Byte -> bundle.putByte(key, value)
                    is Char -> bundle.putChar(key, value)
                    is Short -> bundle.putShort(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Double -> bundle.putDouble(key, value)

                    // References
                    is Bundle -> bundle.putBundle(key, value)
                    is CharSequence -> bundle.putCharSequence(key, value)
                    is Parcelable -> bundle.putParcelable(key, value)

                    // Scalar arrays
                    is BooleanArray -> bundle.putBooleanArray(key, value)
                    is ByteArray -> bundle.putByteArray(key, value)
                    is CharArray -> bundle.putCharArray(key, value)
                    is ShortArray -> bundle.putShortArray(key, value)
                    is IntArray -> bundle.putIntArray(key, value)
                    is LongArray -> bundle.putLongArray(key, value)
                    is FloatArray -> bundle.putFloatArray(key, value)
                    is DoubleArray -> bundle.putDoubleArray(key, value)

                    // Reference arrays
                    is Array<*> -> {
                        // Uses the runtime component type, not the elements, so arrayOf<Any>("a")
                        // has component type Object and is rejected.
                        val componentType = value::class.java.componentType!!
                        @Suppress("UNCHECKED_CAST") // Checked by reflection.
                        when {
                            Parcelable::class.java.isAssignableFrom(componentType) -> {
                                bundle.putParcelableArray(key, value as Array<Parcelable>)
                            }
                            // Checked before CharSequence because String is a CharSequence, so
                            // String arrays get putStringArray.
                            String::class.java.isAssignableFrom(componentType) -> {
                                bundle.putStringArray(key, value as Array<String>)
                            }
                            CharSequence::class.java.isAssignableFrom(componentType) -> {
                                bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                            }
                            Serializable::class.java.isAssignableFrom(componentType) -> {
                                bundle.putSerializable(key, value)
                            }
                            else -> {
                                val valueType = componentType.canonicalName
                                throw IllegalArgumentException(
                                    "Illegal value array type $valueType for key \"$key\""
                                )
                            }
                        }
                    }

                    // Last resort. Also we must check this after Array<*> as all arrays are
                    // instances of Serializable.
                    is Serializable -> bundle.putSerializable(key, value)

                    is IBinder -> bundle.putBinder(key, value)

                    is Size -> j1.c_2.a(bundle, key, value)
                    is SizeF -> j1.c_2.b(bundle, key, value)

                    else -> {
                        val valueType = value::class.java.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value type $valueType for key \"$key\""
                        )
                    }
                }
            }

            return bundle
        }
        fun clipToBounds(modifier: b0.q_2): b0.q_2 {
            return androidx.compose.ui.graphics.a_2.b(
                modifier,
                0f, 0f, 0f, null, true, 126975
            )
        }
        /**
         * Each bound of new is coerced into the matching range of unbounded, so the result never
         * exceeds it.
         */
        fun intersectConstraints(unbounded: Long, new: Long): Long {
            return createConstraints(
                minWidth = V0.a_2.j(new).coerceIn(V0.a_2.j(unbounded), V0.a_2.h(unbounded)),
                maxWidth = V0.a_2.h(new).coerceIn(V0.a_2.j(unbounded), V0.a_2.h(unbounded)),
                minHeight = V0.a_2.i(new).coerceIn(V0.a_2.i(unbounded), V0.a_2.g(unbounded)),
                maxHeight = V0.a_2.g(new).coerceIn(V0.a_2.i(unbounded), V0.a_2.g(unbounded))
            )
        }
    }
}
