/*
 * A function object over a shared JsonElement box: callerId 0 decodes the box into AppSettings,
 * and any other id stores its argument there and returns Unit.
 */
package app.settings

import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonElement

public class SettingsLambda(
  private val state: Ref.ObjectRef<JsonElement>,
  private val callerId: Int,
) : (Any?) -> Any {
  override fun invoke(p0: Any?): Any {
    return when (callerId) {
      // Decode the captured JSON element back into settings.
      0 -> SettingsStore.json.decodeFromJsonElement(AppSettings.serializer(), state.element)
      else -> {
        state.element = p0 as JsonElement
        Unit
      }
    }
  }
}
