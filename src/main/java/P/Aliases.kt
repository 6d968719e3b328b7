// Joins the minified names of package P to the real Compose runtime (androidx.compose.runtime).
@file:OptIn(InternalComposeApi::class)

package P

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import kotlinx.coroutines.CoroutineScope

/**
 * These aliases only rename runtime types, so X_2<T> is MutableState<T> itself.
 */
typealias p_2 = Composer
typealias X_2<T> = MutableState<T>
typealias R0_2<T> = State<T>
typealias a0_2 = MutableFloatState
typealias c0_2 = MutableLongState
typealias h0_2 = CompositionLocalMap

// Composer members
fun Composer.X(key: Int) = startReplaceGroup(key)
/**
 * Closes a node or a replace group, the same step A0.E_2.b takes first; isNode must match the kind
 * of group that was opened.
 */
fun Composer.q(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
/**
 * Z opens a restart group that v closes; v can return null, so callers must null-check before
 * setting d on the scope.
 */
fun Composer.Z(key: Int): Composer = startRestartGroup(key)
fun Composer.v(): ScopeUpdateScope? = endRestartGroup()
/**
 * When D is true the inputs are unchanged, and the caller calls R to skip to the group's end
 * instead of emitting its content.
 */
fun Composer.D(): Boolean = skipping
fun Composer.R() = skipToGroupEnd()
/**
 * M gives Composer.Empty (l_2.a) for a slot never written; the caller then computes the value and
 * stores it with h0.
 */
fun Composer.M(): Any? = rememberedValue()
fun Composer.h0(value: Any?) = updateRememberedValue(value)
/**
 * g takes a boxed value, while h and f avoid boxing a Boolean or Long; i compares by identity, not
 * equals.
 */
fun Composer.g(value: Any?): Boolean = changed(value)
fun Composer.h(value: Boolean): Boolean = changed(value)
fun Composer.f(value: Long): Boolean = changed(value)
fun Composer.i(value: Any?): Boolean = changedInstance(value)
fun <T> Composer.l(local: CompositionLocal<T>): T = consume(local)
fun Composer.n(): CompositionLocalMap = currentCompositionLocalMap
/**
 * The runtime needs this order: b0 first, then m to create the node only while O is true,
 * otherwise k0 to reuse the existing one.
 */
fun Composer.b0() = startReusableNode()
fun <T> Composer.m(factory: () -> T) = createNode(factory)
fun Composer.k0() = useNode()
val Composer.O: Boolean get() = inserting
val Composer.P_3: Int get() = compoundKeyHash

/** ScopeUpdateScope.updateScope, written as a property set (`scope.d = block`). */
var ScopeUpdateScope.d: (Composer, Int) -> Any?
    get() = throw UnsupportedOperationException("write-only")
    set(block) = updateScope { c, n -> block(c, n) }

/** ProvidableCompositionLocal.provides */
fun <T> ProvidableCompositionLocal<T>.a(value: T): ProvidedValue<T> = provides(value)

// MutableFloatState / MutableLongState setters
fun MutableFloatState.j(value: Float) { floatValue = value }
fun MutableLongState.j(value: Long) { longValue = value }

/** Composer.Empty */
object l_2 {
    /**
     * The sentinel M returns for an unwritten slot, so callers compare against l_2.a to tell "not
     * yet remembered" from a stored null.
     */
    @JvmField val a: Any = Composer.Empty
}

/** structuralEqualityPolicy(), as the field q */
object Q_2 {
    /**
     * With this policy, a write that equals the current value makes no change, so readers do not
     * recompose.
     */
    @JvmField val q: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
}

object d_2 {
    /** updateChangedFlags (see ChangedFlags.java) */
    @JvmStatic fun a0(flags: Int): Int = ChangedFlags.updateChangedFlags(flags)

    /** Updater.set */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun W(composer: Composer, value: Any?, block: Function2<*, *, *>) =
        Updater<Any?>(composer).set(value, block as Any?.(Any?) -> Unit)

    /** mutableStateOf(value, policy) */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <T> O(value: T, policy: SnapshotMutationPolicy<*>): MutableState<T> =
        mutableStateOf(value, policy as SnapshotMutationPolicy<T>)

    // A lowered library call runs as a composable lambda; bit 0 of the changed flags is set so the
    // lambda never skips (the caller's flags describe the library call's parameters, not the lambda).

    /** CompositionLocalProvider(values, content) */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun b(values: Array<out ProvidedValue<*>>, content: (Composer, Int) -> Any?, composer: Composer, changed: Int) {
        // content is cast, not wrapped, so it must already be a lambda taking a Composer and an
        // Int, as a composable lambda does.
        val body: @Composable () -> Unit = {
            CompositionLocalProvider(*values, content = content as @Composable () -> Unit)
        }
        (body as (Composer, Int) -> Unit)(composer, changed or 1)
    }

    /** LaunchedEffect(key1, block) */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun f(composer: Composer, key1: Any?, block: Function2<*, *, *>) {
        // The flags are a bare 1, since no caller flags are taken; LaunchedEffect cancels and
        // relaunches block whenever key1 differs from the previous composition's value.
        val body: @Composable () -> Unit = {
            LaunchedEffect(key1, block as suspend CoroutineScope.() -> Unit)
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
