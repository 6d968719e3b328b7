/*
 * Builds a single-line, full-width outlined text field from plain Int codes. Each code is turned
 * into the Compose keyboard type and IME action, and the composable body runs directly on the
 * caller's composer.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

object FutureUtils {
    /**
     * A one-line text field as the lowered sign-in code calls it: [keyboardType] and [imeAction]
     * are the Compose values (KeyboardType 6 is Email, 2 Ascii; ImeAction 0 None, 1 Default).
     */
    @JvmStatic fun textField(
        value: String, onValueChange: (String) -> Unit, placeholder: String, keyboardType: Int, imeAction: Int,
        composer: Composer, changed: Int,
    ) = lowered(composer, changed) {
        OutlinedTextField(
            value, onValueChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(placeholder) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = keyboardTypes.firstOrNull { it.hashCode() == keyboardType } ?: KeyboardType.Unspecified,
                imeAction = imeActions.firstOrNull { it.hashCode() == imeAction } ?: ImeAction.Unspecified,
            ),
        )
    }

    /**
     * Each entry's hashCode is compared with the given number; a number that matches no entry here
     * becomes Unspecified.
     */
    private val keyboardTypes = with(KeyboardType) {
        listOf(Text, Ascii, Number, Phone, Uri, Email, Password, NumberPassword, Decimal)
    }
    /**
     * Same lookup for the IME action; an unmatched number becomes Unspecified.
     */
    private val imeActions = with(ImeAction) { listOf(None, Default, Go, Search, Send, Previous, Next, Done) }

    /**
     * Calls the composable lambda in its (Composer, Int) form, so the caller's composer runs it,
     * always with bit 0 of changed set.
     */
    @Suppress("UNCHECKED_CAST")
    private fun lowered(composer: Composer, changed: Int, content: @Composable () -> Unit) =
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
}
