// Joins the minified names of kotlinx.serialization.encoding that the code uses to the real library.
package M6

typealias d_2 = kotlinx.serialization.encoding.Encoder
typealias c_2 = kotlinx.serialization.encoding.Decoder
