/*
 * Turns a state holder and a numeric kind into a one-argument function, so one class can serve as
 * many different callbacks. Kinds 0, 2, 4 and 5 write a converted value into the state. Kinds 6 to
 * 11 save a copy of the state's UnitFilter with one field replaced. Kinds 1, 3 and any other
 * number return a StateDisposable over the state.
 */
package app.timelapse

import androidx.compose.runtime.MutableState
import app.model.UnitSource
import app.model.UnitFilter
import app.remote.UnitsRepository
import app.state.StateDisposable

@Suppress("UNCHECKED_CAST")
class StateSetter(private val state: MutableState<*>, private val kind: Int) :
    (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val current = state as MutableState<Any>
        when (kind) {
            0 -> current.value =
                if (value as Boolean) "Allowed · tap Save again" else "Saving needs storage access"

            1 -> return StateDisposable(state, 1)
            2 -> current.value = value as Float
            3 -> return StateDisposable(state, 2)
            4 -> current.value = (value as String).trim()
            // Keeps the last seven letters or digits, uppercased: "ab-12 cd34ef" becomes
            // "AB12CD34EF" and then "2CD34EF".
            5 -> current.value =
                (value as String).uppercase().filter(Char::isLetterOrDigit).takeLast(7)

            // These kinds need the state to hold a UnitFilter; any other value throws
            // ClassCastException here.
            6 -> UnitsRepository.saveSettings(
                (current.value as UnitFilter).copy(search = value as String)
            )

            7 -> UnitsRepository.saveSettings(
                (current.value as UnitFilter).copy(sources = value as UnitSource)
            )

            8 -> UnitsRepository.saveSettings(
                (current.value as UnitFilter).copy(available = value as Boolean)
            )

            9 -> UnitsRepository.saveSettings(
                (current.value as UnitFilter).copy(committed = value as Boolean)
            )

            10 -> UnitsRepository.saveSettings(
                (current.value as UnitFilter).copy(oos = value as Boolean)
            )

            11 -> UnitsRepository.saveSettings(
                (current.value as UnitFilter).copy(oosOnMap = value as Boolean)
            )

            else -> return StateDisposable(state, 3)
        }
        return Unit
    }
}
