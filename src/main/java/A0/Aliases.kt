// Joins the minified names of package A0 (androidx.compose.ui.node) to the real library.
package A0

import androidx.compose.runtime.Composer

/** R8 outline: endReplaceGroup/endNode, startReplaceGroup(key), rememberedValue(). */
object E_2 {
    @JvmStatic fun b(key: Int, composer: Composer, isNode: Boolean): Any? {
        if (isNode) composer.endNode() else composer.endReplaceGroup()
        composer.startReplaceGroup(key)
        return composer.rememberedValue()
    }
}
