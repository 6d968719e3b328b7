// Joins the minified names of kotlinx.serialization.json that the code uses to the real library.
package O6

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

typealias h_2 = JsonBuilder
typealias q_2 = JsonEncoder
typealias k = JsonDecoder
typealias m_2 = JsonElement

/** JsonBuilder's switches under their minified names, in the builder's field order. */
var JsonBuilder.a: Boolean
    get() = encodeDefaults
    set(value) { encodeDefaults = value }
var JsonBuilder.b: Boolean
    get() = explicitNulls
    set(value) { explicitNulls = value }
var JsonBuilder.c: Boolean
    get() = ignoreUnknownKeys
    set(value) { ignoreUnknownKeys = value }
var JsonBuilder.d: Boolean
    get() = isLenient
    set(value) { isLenient = value }
var JsonBuilder.e: Boolean
    get() = prettyPrint
    set(value) { prettyPrint = value }
var JsonBuilder.g: Boolean
    get() = coerceInputValues
    set(value) { coerceInputValues = value }

/** A descriptor given by a function (the library defers it; here it is read at once). */
fun p_2(descriptor: () -> Any?): SerialDescriptor = descriptor() as SerialDescriptor

/** Descriptors of the JSON element serializers. */
object E_2 { @JvmField val b: SerialDescriptor = JsonPrimitive.serializer().descriptor }
object w_2 { @JvmField val b: SerialDescriptor = JsonNull.serializer().descriptor }
object t_2 {
    @JvmField val b: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING)
}
object B_2 { @JvmField val b: SerialDescriptor = JsonObject.serializer().descriptor }
object g_2 { @JvmField val b: SerialDescriptor = JsonArray.serializer().descriptor }
