/*
 * If the state holds a value, calls A6.F_2.h(1500L), then sets it to null.
 */
package app.incident.ui2

import P.X_2

suspend fun clearErrorAfterDelay(value: X_2<String?>) {
    if (value.value != null) {
        A6.F_2.h(1500L)
        value.value = null
    }
}
