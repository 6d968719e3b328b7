/*
 * Runs one of 29 numbered cases, or a default case, chosen by id. Each case reads the two values
 * captured at construction and the argument of the call. Many cases cast the argument to a Number,
 * read the element at that index from a list in second, and pass it to a function held in first.
 * Other cases forward placement, drawing, touch, transition or scroll work to helper calls. The
 * casts are not checked against id, so a mismatched first, second or argument throws
 * ClassCastException when the call runs.
 */
package app.audio.ui

import android.view.MotionEvent
import app.alert.IconLambdas
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * The meaning of first and second depends entirely on id, so two instances can hold unrelated
 * types in the same fields.
 */
class DispatchCallback(
    val first: Any,
    val second: Any,
    val id: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        // Side-effect-only cases end with Unit, but several cases return whatever their helper
        // call returns, so callers must not assume the result is Unit.
        return when (id) {
            0 -> {
                // An index outside second's bounds throws IndexOutOfBoundsException. Unlike the
                // similar cases further down, this case passes both the index and the element.
                val index = (arg as Number).toInt()
                (first as IconLambdas).invoke(index, (second as ArrayList<*>)[index])
            }
            1 -> {
                val options = arg as V2.D_2
                val popUpTo = options.a
                // Both fields are set to 0 before any search, and they stay reset even when
                // destination is not a w_2 and the case ends with no further work.
                popUpTo.e = 0
                popUpTo.f = 0
                val destination = first as V2.t_2
                if (destination is V2.w_2) {
                    val hierarchy = c3.a_2.D(destination).iterator()
                    var candidate: V2.t_2
                    var current: V2.t_2?
                    do {
                        val navController = second as V2.z_2
                        if (!hierarchy.hasNext()) {
                            val graph = navController.g()
                            val graphs = w6.j_2.Y(V2.b_2.t, graph).iterator()
                            // An empty sequence throws here, in the same way as Kotlin's
                            // Sequence.last().
                            if (!graphs.hasNext()) {
                                throw NoSuchElementException("Sequence is empty.")
                            }
                            // The loop keeps only the final element of the sequence.
                            var last = graphs.next()
                            while (graphs.hasNext()) {
                                last = graphs.next()
                            }
                            // This fallback runs only when no hierarchy element matched. It writes
                            // the last graph's q into d, sets f to false and g to true, and
                            // returns early.
                            options.d = (last as V2.t_2).q
                            options.f = false
                            options.g = true
                            return Unit
                        }
                        candidate = hierarchy.next() as V2.t_2
                        val entry = navController.g.n() as V2.h_2?
                        current = entry?.m
                    } while (candidate != current)
                }
                Unit
            }
            2 -> {
                val navController = first as V2.z_2
                val lifecycleOwner = second as androidx.lifecycle.t_2
                // The swap runs only when the owner changes. The observer in s is passed to l on
                // the previous owner's g() and then to a on the new owner's g(). When there is no
                // previous owner, the first call is skipped.
                if (lifecycleOwner != navController.o) {
                    val previousOwner = navController.o
                    val observer = navController.s
                    if (previousOwner != null) {
                        val lifecycle = previousOwner.g()
                        lifecycle?.l(observer)
                    }
                    navController.o = lifecycleOwner
                    lifecycleOwner.g().a(observer)
                }
                W2.s_2(0)
            }
            3 -> B.S_2(first as P.R0_2, second as W2.i_2, 8)
            4 -> {
                val modifier = (arg as b0.q_2).i(second as b0.q_2)
                (first as A0.J_2).X(modifier)
                Unit
            }
            5 -> {
                val popup = first as Z0.t_2
                popup.setPositionProvider(second as Z0.w_2)
                popup.l()
                Z0.f_2()
            }
            6 -> {
                val placementScope = arg as y0.O_2
                val zIndex = (second as b0.u_2).y
                val placeable = first as y0.P_2
                // Cases 6 and 14 run the same placement steps and differ only in where the third
                // argument to i0 comes from.
                val offset = P3.a_2.c(0, 0)
                y0.O_2.a(placementScope, placeable)
                placeable.i0(V0.h_2.c(offset, placeable.p), zIndex, null)
                Unit
            }
            7 -> {
                // Cases 7, 10, 11 and 13 do the same thing. Case 12 differs only in that second
                // must be an ArrayList.
                val index = (arg as Number).toInt()
                val item = (second as List<*>)[index]
                (first as (Any?) -> Any?).invoke(item)
            }
            8 -> {
                val placementScope = arg as y0.O_2
                val layerBlock = (second as i0.p_2).y
                // Cases 8 and 9 are identical apart from where the block passed to h comes from.
                y0.O_2.h(placementScope, first as y0.P_2, 0, 0, layerBlock, 4)
                Unit
            }
            9 -> {
                val placementScope = arg as y0.O_2
                val layerBlock = (second as i0.Q_2).J
                y0.O_2.h(placementScope, first as y0.P_2, 0, 0, layerBlock, 4)
                Unit
            }
            10 -> {
                val item = (second as List<*>)[(arg as Number).toInt()]
                (first as (Any?) -> Any?).invoke(item)
            }
            11 -> {
                val index = (arg as Number).toInt()
                val item = (second as List<*>)[index]
                (first as (Any?) -> Any?).invoke(item)
            }
            12 -> {
                val index = (arg as Number).toInt()
                val item = (second as ArrayList<*>)[index]
                (first as (Any?) -> Any?).invoke(item)
            }
            13 -> {
                val index = (arg as Number).toInt()
                val item = (second as List<*>)[index]
                (first as (Any?) -> Any?).invoke(item)
            }
            14 -> {
                val placementScope = arg as y0.O_2
                val zIndex = (second as s.u_2).c.i()
                val placeable = first as y0.P_2
                val offset = P3.a_2.c(0, 0)
                y0.O_2.a(placementScope, placeable)
                placeable.i0(V0.h_2.c(offset, placeable.p), zIndex, null)
                Unit
            }
            15 -> {
                val segment = arg as t.n0_2
                val transitionData = first as s.j_2
                val initialState = segment.a()
                val sizeMap = transitionData.d
                val initialSizeState = sizeMap.e(initialState) as P.R0_2?
                val initialSize = if (initialSizeState != null) (initialSizeState.value as V0.j_2).a else 0L
                val targetSizeState = sizeMap.e(segment.c()) as P.R0_2?
                var targetSize = 0L
                if (targetSizeState != null) {
                    targetSize = (targetSizeState.value as V0.j_2).a
                }
                // The transform's spec is returned only when both the transform and its result are
                // non-null. Otherwise the case falls through to the default built by t.d_2.p.
                val sizeTransform = (second as s.i_2).b.value as s.N_2?
                if (sizeTransform != null) {
                    val spec = sizeTransform.a.invoke(V0.j_2(initialSize), V0.j_2(targetSize)) as t.z_2?
                    if (spec != null) {
                        return spec
                    }
                }
                t.d_2.p(0.0f, null, 7)
            }
            16 -> {
                val handle = first as t.H_2
                val animations = handle.a
                val animation = second as t.E_2
                animations.b(animation)
                // The animation is added and b is set to true before B.S_2 runs.
                handle.b.value = true
                B.S_2(handle, animation, 10)
            }
            17 -> {
                (first as F6.e_2).launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = t.r0_2(second as t.s0_2, null)
                )
                W2.s_2(1)
            }
            18 -> {
                val transition = first as t.s0_2
                val transitions = transition.j
                val child = second as t.s0_2
                // The child goes into j before B.S_2 is called.
                transitions.add(child)
                B.S_2(transition, child, 11)
            }
            19 -> B.S_2(first as t.s0_2, second as t.m0_2, 12)
            20 -> {
                val transition = first as t.s0_2
                val animations = transition.i
                val animation = second as t.p0_2
                animations.add(animation)
                B.S_2(transition, animation, 13)
            }
            21 -> {
                val drawScope = arg as A0.L_2
                // Cases 21 and 22 call a() and then make the same P call, differing only in the
                // first drawing argument.
                drawScope.a()
                k0.d_2.P(drawScope, (first as i0.F_2).a, second as i0.S_2, 0.0f, null, 60)
                Unit
            }
            22 -> {
                val drawScope = arg as A0.L_2
                drawScope.a()
                k0.d_2.P(drawScope, first as i0.j_2, second as i0.S_2, 0.0f, null, 60)
                Unit
            }
            23 -> {
                val request = second as y.h_2
                (first as y.i_2).b(request)
                Unit
            }
            24 -> {
                val event = arg as MotionEvent
                val actionMasked = event.actionMasked
                val filter = second as u0.u_2
                // An actionMasked of 0 is MotionEvent.ACTION_DOWN. Only on that event is the
                // handler's Boolean result recorded: m becomes 2 when the handler returns true and
                // 3 when it returns false. For other events the handler runs and its result is
                // ignored.
                if (actionMasked == 0) {
                    val onTouchEvent = filter.a
                    val dispatchState = if (!(onTouchEvent.invoke(event) as Boolean)) 3 else 2
                    (first as A4.b_2).m = dispatchState
                } else {
                    filter.a.invoke(event)
                }
                Unit
            }
            25 -> {
                (first as B.o_2).a.n(second as w.h_2)
                Unit
            }
            26 -> {
                val change = arg as u0.q_2
                val tracker = first as v0.c_2
                // The change is fed into the tracker before any velocity is read.
                c3.a_2.j(tracker, change)
                val velocityLocal = B0.A0_2.q
                val node = second as w.O_2
                val maximumVelocity = (A0.f_2.i(node, velocityLocal) as B0.j1_2).a()
                val maxVelocity = a.a_2.u(maximumVelocity, maximumVelocity)
                // Both components of the maximum must be above zero, otherwise the message, with
                // the value formatted in, is passed to X.
                if (!(V0.o_2.b(maxVelocity) > 0.0f) || !(V0.o_2.c(maxVelocity) > 0.0f)) {
                    P3.a_2.X("maximumVelocity should be a positive value. You specified=" + V0.o_2.g(maxVelocity))
                }
                val maxX = V0.o_2.b(maxVelocity)
                val xTracker = tracker.a
                val velocityX = xTracker.b(maxX)
                val maxY = V0.o_2.c(maxVelocity)
                val yTracker = tracker.b
                val velocity = a.a_2.u(velocityX, yTracker.b(maxY))
                // Both velocity components are computed before the per-axis fields and tracker.c
                // are reset.
                c6.k.i0(xTracker.b, null)
                xTracker.c = 0
                c6.k.i0(yTracker.b, null)
                yTracker.c = 0
                tracker.c = 0L
                val channel = node.E
                if (channel != null) {
                    // NaN components become 0 before the velocity is sent, so (NaN, 120f) is sent
                    // as (0f, 120f). Nothing is sent when E is null.
                    val cleanVelocity = a.a_2.u(
                        if (V0.o_2.b(velocity).isNaN()) 0.0f else V0.o_2.b(velocity),
                        if (!V0.o_2.c(velocity).isNaN()) V0.o_2.c(velocity) else 0.0f
                    )
                    channel.q(w.u_2(cleanVelocity))
                }
                Unit
            }
            27 -> {
                val delta = (arg as w.s_2).a
                val node = second as w.V_2
                // When N is true the delta is negated. A Vertical orientation then takes e of the
                // scaled value, and any other orientation takes d.
                val scaled = h0.c_2.i(delta, if (node.N) -1.0f else 1.0f)
                val orientation = node.J
                val amount = if (orientation == w.Z_2.Vertical) h0.c_2.e(scaled) else h0.c_2.d(scaled)
                (first as M.l1_2).a.a(amount)
                Unit
            }
            28 -> {
                val delta = (arg as w.s_2).a
                val adjusted = if ((second as w.D0_2).d == w.Z_2.Horizontal) {
                    h0.c_2.a(delta, 0.0f, 1)
                } else {
                    h0.c_2.a(delta, 0.0f, 2)
                }
                val logic = (first as w.A0_2).a
                // g is set to 1 on both paths. The overscroll path needs a non-null b and either
                // check on logic.a to pass; otherwise the delta goes to D0_2.a.
                logic.g = 1
                val overscroll = logic.b
                if (overscroll != null && (logic.a.d() || logic.a.a())) {
                    overscroll.f(adjusted, logic.g, logic.j)
                } else {
                    w.D0_2.a(logic, logic.h, adjusted, 1)
                }
                Unit
            }
            else -> {
                // This case covers any id outside 0 to 28. The pending amount is zeroed before
                // second is invoked, so with e = 12.5, second receives 12.5 and e is already 0
                // while it runs.
                val pendingState = first as w.e1_2
                val pending = pendingState.e
                pendingState.e = 0.0f
                (second as (Any?) -> Any?).invoke(pending)
                Unit
            }
        }
    }
}
