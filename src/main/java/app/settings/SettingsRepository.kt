package app.settings

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.model.TimeRange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The incident list's stored filters, kept as single keys in the app's preferences DataStore
 * beside the settings blob.
 */
class SettingsRepository(private val context: Context) {

    /** The stored filters, emitted again whenever one of them changes. */
    val updates: Flow<FeedFilters> = context.dataStore.data.map { prefs ->
        val defaults = FeedFilters()
        FeedFilters(
            searchText = prefs[keyFields[0]] ?: defaults.searchText,
            fireOnly = prefs[booleanFields[0]] ?: defaults.fireOnly,
            hideMasked = prefs[booleanFields[1]] ?: defaults.hideMasked,
            hideResourceOrders = prefs[booleanFields[2]] ?: defaults.hideResourceOrders,
            hideMisc = prefs[booleanFields[3]] ?: defaults.hideMisc,
            hideCHP = prefs[booleanFields[4]] ?: defaults.hideCHP,
            timeRange = TimeRange.fromValue(prefs[timeRangeKey]) ?: defaults.timeRange,
        )
    }.distinctUntilChanged()

    /** Whether incidents with recent unit activity are listed first; on unless turned off. */
    val activeOnTop: Flow<Boolean> = context.dataStore.data.map { it[activeOnTopKey] ?: true }

    suspend fun edit(transform: (MutablePreferences) -> Unit) {
        context.dataStore.edit { transform(it) }
    }

    suspend fun setActiveOnTopCommitted(value: Boolean) = edit { it[activeOnTopKey] = value }

    /** Writes one of the boolean filters: 0 fire only, 1 hide masked, 2 hide resource orders, 3 hide misc, 4 hide CHP. */
    class BooleanField(private val index: Int, private val value: Boolean) : (MutablePreferences) -> Unit {
        override fun invoke(prefs: MutablePreferences) {
            prefs[booleanFields[index]] = value
        }
    }

    /** Writes one of the text filters: 0 the search text. */
    class KeyField(private val value: String, private val index: Int) : (MutablePreferences) -> Unit {
        override fun invoke(prefs: MutablePreferences) {
            prefs[keyFields[index]] = value
        }
    }

    companion object {
        val timeRangeKey: Preferences.Key<String> = stringPreferencesKey("incidents_time_range")
        val activeOnTopKey: Preferences.Key<Boolean> = booleanPreferencesKey("incidents_active_on_top")
        private val booleanFields = listOf("fire_only", "hide_masked", "hide_resource_orders", "hide_misc", "hide_chp")
            .map { booleanPreferencesKey("incidents_$it") }
        private val keyFields = listOf(stringPreferencesKey("incidents_search"))
    }
}
