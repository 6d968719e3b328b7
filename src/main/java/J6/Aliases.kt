// Joins the minified names of package J6 (kotlinx.serialization) that the code uses to the real library.
package J6

typealias d_2 = kotlinx.serialization.SerializationException
