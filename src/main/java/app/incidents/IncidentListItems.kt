package app.incidents

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import app.model.Incident
import app.theme.AppColors

/** The incident list's fixed items, as the lowered list builder adds them: the two titles and the closing gap. */
object IncidentSingletons {
    val mapItem: @Composable LazyItemScope.() -> Unit = { SectionHeaderLambda.MAP_HEADER() }
    val incidentsHeader: @Composable LazyItemScope.() -> Unit = { SectionHeaderLambda.INCIDENTS_HEADER() }
    val footer: @Composable LazyItemScope.() -> Unit = { SectionHeaderLambda.SPACER() }
}

/** The empty-list message item ([IncidentSlotLambda] of [kind]). */
fun IncidentContent(uiState: IncidentUiState, colors: AppColors, kind: Int): @Composable LazyItemScope.() -> Unit =
    { IncidentSlotLambda(kind, uiState, colors)() }

/** One incident row per index of [incidents] ([IncidentItemLambda]); [clock] is the epoch-ms clock. */
@Suppress("UNCHECKED_CAST")
fun IncidentItemContent(
    incidents: List<*>,
    onSelect: Function1<*, *>,
    isSelected: Function1<*, *>,
    uiState: IncidentUiState,
    clock: MutableLongState,
): @Composable LazyItemScope.(Int) -> Unit {
    val row = IncidentItemLambda(incidents as List<Incident>, onSelect as (Incident) -> Unit, isSelected as (Incident) -> Boolean, uiState, clock)
    return { index -> row(index) }
}
