// Joins the minified names of package Z6 to the real libraries (kotlinx.serialization, Compose runtime).
@file:OptIn(InternalSerializationApi::class)

package Z6

import androidx.compose.runtime.MutableState
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

object d_2 {
    /** The value as a style value (Mapbox TypeUtils.wrapToValue); see MapboxMembers.U */
    @JvmStatic fun U(value: Any?): Any? = MapboxMembers.U(value)

    /** buildSerialDescriptor(serialName, kind) { builder } */
    @JvmStatic fun q(serialName: String, kind: SerialKind, builder: ClassSerialDescriptorBuilder.() -> Unit): SerialDescriptor =
        buildSerialDescriptor(serialName, kind, builder = builder)
}

/** MutableState<Boolean>.value = value */
object IntrinsicsKt {
    @JvmStatic fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}
