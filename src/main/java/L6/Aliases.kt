// Joins the minified names of kotlinx.serialization.descriptors that the code uses to the real library.
package L6

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind

typealias a_2 = ClassSerialDescriptorBuilder
typealias g_2 = SerialDescriptor

fun ClassSerialDescriptorBuilder.a(elementName: String, descriptor: SerialDescriptor) =
    element(elementName, descriptor)

object k {
    @JvmField val e: StructureKind.OBJECT = StructureKind.OBJECT
}
