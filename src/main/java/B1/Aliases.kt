// Joins the minified names of package B1 (androidx.datastore.preferences.core) to the real library.
package B1

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

typealias c_2 = MutablePreferences

/** MutablePreferences.set(key, value); a null value removes the key, as set does */
@Suppress("UNCHECKED_CAST")
fun <T> MutablePreferences.d(key: Preferences.Key<T>, value: T?) = set(key, value as T)
