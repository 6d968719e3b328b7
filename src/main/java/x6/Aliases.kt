// Joins the minified names of kotlin.text that the code uses to the standard library.
package x6

typealias g_2 = MatchResult

/** The match itself, read as java.util.regex's group(). */
val MatchResult.a: MatchResult get() = this
fun MatchResult.group(): String = value

object a_2 {
    @JvmField val a: java.nio.charset.Charset = Charsets.UTF_8
}
