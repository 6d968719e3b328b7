/*
 * Holds another set of small Compose, navigation, settings and serialization callbacks in one
 * function object, choosing the branch by caseIndex and reading a single captured value. Each
 * branch casts the input and captured value to its own types, so caseIndex and captured must be
 * passed as a matching pair. Depending on the case a call returns Unit, a dispose handle from
 * onDispose, a String, a Boolean or a new AppSettings copy; caseIndex 7 and any value not listed
 * return Unit without reading the input.
 */
package app.callbacks2

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.IntSize
import androidx.datastore.preferences.core.MutablePreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptionsBuilder
import app.callbacks2.LifecycleEventHandler as LifecycleCallback
import app.incident.ui2.PlaybackViewModel
import app.telberix.ListScreen
import app.map.AircraftPhoto
import app.model.AudioStream
import app.model.Incident as ResourceTrend
import app.model.UnitChange as SegmentList
import app.model.TimeRange as SettingsItem
import app.model.Time
import app.settings.AppSettings
import app.settings.Appearance as AppSettingsPreset
import app.settings.SettingsRepository
import app.theme.AppColors
import app.theme.AppTheme
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import java.time.LocalDate

/**
 * What captured holds and its type depend on caseIndex.
 */
class MultiLambda(val caseIndex: Int, val captured: Any?) : (Any?) -> Any? {
  override fun invoke(input: Any?): Any? {
    val ignored = kotlin.Unit
    when(caseIndex) {
      0->{
        val scope = input as DisposableEffectScope
        val lifecycle = captured as Lifecycle
        val observer = LifecycleCallback(0, lifecycle)
        lifecycle.addObserver(observer)
        // The observer is removed when the effect leaves composition, so the lifecycle does not
        // keep it afterwards.
        return scope.onDispose { lifecycle.removeObserver(observer) }
      }
      1->{
        val navigate = input as NavOptionsBuilder
        // Pops back to the incidents route, removing that entry too only when the destination is
        // the incidents screen itself, so it is replaced rather than stacked on itself.
        navigate.popUpTo(ListScreen.INCIDENTS.route()) {
          inclusive = (captured as ListScreen) == ListScreen.INCIDENTS
        }
        // No second copy of the destination is pushed when it is already on top.
        navigate.launchSingleTop = true
        return ignored
      }
      2->{
        val scope = input as DisposableEffectScope
        val viewModel = captured as PlaybackViewModel
        // The previous polling job is cancelled first so only one pollRecordings coroutine runs
        // per view model; the new job is kept in mediaSession so dispose can cancel it.
        viewModel.mediaSession?.cancel(null)
        viewModel.mediaSession = viewModel.viewModelScope.launch { viewModel.pollRecordings() }
        return scope.onDispose { val theJob = viewModel.mediaSession; if (theJob != null) { theJob.cancel(null) } }
      }
      3->{
        val index = input as Int
        val serial = captured as SerialDescriptor
        // Renders an element as "name: serial name", e.g. element "id" of type kotlin.String gives
        // "id: kotlin.String".
        return serial.getElementName(index) + ": " + serial.getElementDescriptor(index).serialName
      }
      4->{
        val prefs = input as MutablePreferences

        val value = (captured as SettingsItem).value
        // Runs inside a preferences edit and stores only the chosen range's value.
        prefs[SettingsRepository.timeRangeKey] = value
        return kotlin.Unit
      }
      5->{
        (captured as N6.P_2).javaClass
        return kotlin.Unit
      }
      6->{
        val index = input as Int
        val serial = captured as SerialDescriptor
        return serial.getElementName(index) + ": " + serial.getElementDescriptor(index).serialName
      }
      8->{
        val settings = input as AppSettings
        val stream = captured as AudioStream
        // Both maps are keyed by the stream url: the stream is marked chosen and dropped from
        // autoShown.
        return settings.copy(
          streamChoice = settings.streamChoice + (stream.url to true),
          autoShown = settings.autoShown - stream.url
        )
      }
      9->{
        val settings = input as SemanticsPropertyReceiver
        // Names ["A", "B"] become "A / B".
        val joinToString = (captured as SegmentList).names.joinToString(" / ")
        settings.contentDescription = joinToString
        return ignored
      }
      10->{
        val builder = input as SemanticsPropertyReceiver
        val time = captured as Time
        // Approximate times get a spoken prefix before the drive time and its origin.
        val prefix = if (time.approximate) "Approximate: the unit is off the road network. " else ""
        builder.contentDescription = prefix + "Drive time " + time.text + ", " + time.from
        return ignored
      }
      11->{
        val scope = input as DrawScope
        // Draws a filled triangle pointing right: top-left corner, middle of the right edge,
        // bottom-left corner.
        val path = Path()
        path.moveTo(0f, 0f)
        path.lineTo(scope.size.width, scope.size.height / 2)
        path.lineTo(0f, scope.size.height)
        path.close()
        scope.drawPath(path, (captured as AppColors).accent)
        return kotlin.Unit
      }

      12->{
        val date = input as java.time.LocalDate
        // True for dates on or before the captured date, so the captured date itself is accepted.
        return !date.isAfter(captured as LocalDate)
      }
      13->{
        val builder2 = input as SemanticsPropertyReceiver
        builder2.contentDescription = "Resource trend: " + (captured as ResourceTrend).name + ". Shows when each unit was added"
        return ignored
      }
      14->{
        (captured as MutableIntState).intValue = (input as IntSize).width
        return ignored
      }
      15->{
        val scope = input as DisposableEffectScope
        val callback = captured as (Boolean) -> Unit
        // Nothing is called on entry; the callback gets false only when the effect is disposed.
        return scope.onDispose { callback(false) }
      }
      16->{
        val builder3 = input as SemanticsPropertyReceiver
        val by = (captured as AircraftPhoto).by
        builder3.contentDescription = "Photo of this aircraft, by " + by + ". Opens Planespotters.net"
        return ignored
      }
      17->{
        val settings = input as AppSettings
        val id = (captured as AppTheme).id
        // Only the theme id changes; the caller stores the returned copy.
        return settings.copy(theme = id)
      }
      18->{
        val settings = input as AppSettings
        val selected = captured as AppSettingsPreset
        // Only appearance changes; every other setting is carried over by copy.
        return settings.copy(appearance = selected)
      }
      // Kind 7 (kotlinx.serialization.json's tree encoder putting a finished element under its
      // tag) and the last kind (Coil's disk cache marking its journal as failed after a write
      // error) were library lambdas merged into this class: the libraries run their own, and no
      // caller uses these kinds.
      else->{
        return kotlin.Unit
      }
    }
  }
}
