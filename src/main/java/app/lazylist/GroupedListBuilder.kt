/*
 * One callback class serves three uses, chosen by the mode that each public constructor sets. Mode
 * 0 takes a Boolean and adds or removes one alert topic in the push prefs. Mode 1 fills a
 * LazyListScope with map items, then incidents. Mode 2 fills it with roster units grouped by
 * status. The constructors store their arguments in the untyped fields in a per-mode order, so
 * invoke casts each field back to the type its mode supplied. A wrong mode/field pairing would
 * fail with a ClassCastException at call time.
 */
package app.lazylist

import A.c
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.content.ForecastItemContent
import app.draw.Defaults
import app.draw.GroupHeader
import app.incidents.IncidentContent
import app.incidents.IncidentItemContent
import app.incidents.IncidentSingletons
import app.incidents.IncidentUiState
import app.items.ForecastItemType
import app.items.RosterUnitItem
import app.keys.ForecastItemKey
import app.model.UnitStatus as ChartType
import app.model.ResultSet
import app.model.RosterUnit
import app.placeholder.EmptyContent
import app.push.EventType as AlertTopic
import push.PushPrefs
import app.map.MapActionLambda as KeyOf
import app.theme.AppColors
import app.util2.AppUtils
import app.util2.CoroutineContextHolder

/**
 * The field names do not describe the contents; what each field holds depends on which constructor
 * built the object.
 */
class GroupedListBuilder private constructor(
    @JvmField val mode: Int,
    @JvmField val source: Any?,
    @JvmField val detail: Any?,
    @JvmField val extra: Any?,
    @JvmField val holder: Any?,
    @JvmField val lookup: Any?,
    @JvmField val context: Any?,
    @JvmField val action: Any?,
    @JvmField val secondAction: Any?
) : (Any?) -> Unit {
    /**
     * Mode 0 stores its arguments in declaration order: settings in source, topic in detail,
     * launcher in extra, then the four states and the holder.
     */
    constructor(settings: PushPrefs, topic: AlertTopic, launcher: e.h_2<String, Boolean>, state: MutableState<*>, state2: MutableState<*>, contextHolder: CoroutineContextHolder, state3: MutableState<*>, state4: MutableState<*>) : this(0, settings, topic, launcher, state, state2, contextHolder, state3, state4)

    /**
     * Mode 2 swaps the order of two arguments. resultSet is stored in extra and state in holder,
     * which holds the set of collapsed group names.
     */
    constructor(items: List<*>, colors: AppColors, state: MutableState<*>, resultSet: ResultSet, map: Map<*, *>, onSelect: Function1<*, *>, onLong: Function1<*, *>, context: P.c0_2) : this(2, items, colors, resultSet, state, map, context, onSelect, onLong)

    /**
     * Mode 1 stores the incidents in detail, onMapItem in extra, the colors in holder and uiState
     * in lookup.
     */
    constructor(mapItems: List<*>, incidents: List<*>, onMapItem: Function1<*, *>, colors: AppColors, uiState: IncidentUiState, onSelect: Function1<*, *>, onLong: Function1<*, *>, context: P.c0_2) : this(1, mapItems, incidents, onMapItem, colors, uiState, context, onSelect, onLong)

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val enabled = value as Boolean
                val topic = detail as AlertTopic
                val pushPrefs = source as PushPrefs
                val label = topic.id
                // Enabling appends the topic id and drops duplicates; disabling removes it. For
                // example, tones [a, b] with id b stays [a, b] when enabled and becomes [a] when
                // disabled.
                val newPrefs = pushPrefs.copy(tones = if (enabled) (pushPrefs.tones + label).distinct() else pushPrefs.tones - label)
                NotificationSettingsScreen.onNotificationsToggled(
                    pushPrefs,
                    extra as e.h_2<String, Boolean>,
                    holder as MutableState<*>,
                    lookup as MutableState<*>,
                    context as CoroutineContextHolder,
                    action as MutableState<*>,
                    secondAction as MutableState<*>,
                    newPrefs
                )
            }
            1 -> {
                val scope = value as LazyListScope
                val mapItems = source as List<*>
                val empty = mapItems.isEmpty()
                val colors = holder as AppColors
                // The map section and the "g-inc" incidents header are emitted only when there are
                // map items. With none, the list starts directly with the incidents.
                if (!empty) {
                    A.k.b(scope, "g-map", IncidentSingletons.mapItem, 2)
                    val keyOf = KeyOf(26)
                    val size = mapItems.size
                    val itemKey = ForecastItemKey(keyOf, mapItems, 10)
                    val itemType = ForecastItemType(mapItems, 2)
                    val itemContent = ForecastItemContent(mapItems, extra as Function1<*, *>, colors, 1)
                    scope.c(size, itemKey, itemType, X.a_2(-632812321, itemContent, true))
                    A.k.b(scope, "g-inc", IncidentSingletons.incidentsHeader, 2)
                }
                val incidents = detail as List<*>
                val uiState = lookup as IncidentUiState
                // The "empty" placeholder is added when there are no incidents. The incident items
                // call below still runs with size 0.
                if (incidents.isEmpty()) {
                    val emptyContent = IncidentContent(uiState, colors, 1)
                    A.k.b(scope, "empty", X.a_2(803821291, emptyContent, true), 2)
                }
                val keyOf = KeyOf(27)
                val size = incidents.size
                val itemKey = ForecastItemKey(keyOf, incidents, 11)
                val itemType = ForecastItemType(incidents, 1)
                val itemContent = IncidentItemContent(
                    incidents,
                    action as Function1<*, *>,
                    secondAction as Function1<*, *>,
                    uiState,
                    context as P.c0_2
                )
                scope.c(size, itemKey, itemType, X.a_2(-632812321, itemContent, true))
                // The "foot" entry is always added last, whether or not either list was empty.
                A.k.b(scope, "foot", IncidentSingletons.footer, 2)
            }
            else -> {
                val scope = value as LazyListScope
                val units = source as List<*>
                val empty = units.isEmpty()
                val colors = detail as AppColors
                // With no units, the placeholder is added. The grouping loop then finds nothing,
                // so only the footer follows.
                if (empty) {
                    val emptyContent = EmptyContent(colors, 7)
                    A.k.b(scope, "empty", X.a_2(-866785629, emptyContent, true), 2)
                }
                // Groups appear in the declaration order of ChartType.entries, not in the order of
                // the units. Each pass scans every unit, so the work is entries times units.
                for (type in ChartType.entries) {
                    val list = ArrayList<Any?>()
                    for (item in units) {
                        // Units whose status chartTypeOf maps to null fall into OUT. For example,
                        // statuses that map to OUT, null and some type X give two units in OUT and
                        // one in X.
                        val itemType = AppUtils.chartTypeOf((item as RosterUnit).status) ?: ChartType.OUT
                        if (itemType == type) {
                            list.add(item)
                        }
                    }
                    // Types with no units get no header at all.
                    if (list.isNotEmpty()) {
                        val collapsedState = holder as MutableState<*>
                        // Collapsed groups are tracked by type name in the Set held by holder. The
                        // header receives the expanded flag, which is the negation of isCollapsed.
                        val isCollapsed = (collapsedState.value as Set<*>).contains(type.name)
                        // The "h-" + name key is unique per group, because each type appears once
                        // in entries.
                        val headerKey = "h-" + type.name
                        val header = GroupHeader(colors, collapsedState, !isCollapsed, type, list)
                        A.k.d(scope, headerKey, X.a_2(347176473, header, true))
                        // A collapsed group shows only its header; its units are not added to the
                        // list.
                        if (!isCollapsed) {
                            val keyOf = KeyOf(29)
                            val size = list.size
                            val itemKey = ForecastItemKey(keyOf, list, 12)
                            val itemType = ForecastItemType(list, 5)
                            val itemContent = RosterUnitItem(
                                list,
                                extra as ResultSet,
                                lookup as Map<*, *>,
                                action as Function1<*, *>,
                                secondAction as Function1<*, *>,
                                context as P.c0_2
                            )
                            scope.c(size, itemKey, itemType, X.a_2(-632812321, itemContent, true))
                        }
                    }
                }
                A.k.b(scope, "foot", Defaults.footer, 2)
            }
        }
    }
}
