package app.components

import androidx.compose.runtime.Composer
import O0.k

/** A dropdown item's text: its [label], semi-bold while its [key] is the [current] one. */
class MenuItemText(private val label: String, private val key: String, private val current: String?, private val kind: Int) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            M.u1_2.b(label, null, 0L, 0L, if (key == current) k.p else null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131038)
        }
    }
}
