/*
 * Bundles many small Compose, navigation, map and settings callbacks into one function object
 * whose branch is picked by caseIndex and which reads two values captured at construction. Each
 * call casts its input and both captured values to the types its branch expects, so a caseIndex
 * paired with the wrong captures or input fails with a ClassCastException, not a compile error.
 * Branches act on state, navigation or the map controller and return Unit, return a dispose handle
 * from onDispose, or return a new AppSettings copy for the caller to store. Any caseIndex not
 * listed runs the audio stream visibility branch.
 */
package app.callbacks2

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import app.incidents.IncidentsViewModel
import app.telberix.ListScreen
import app.map.AircraftMapController
import app.map.CameraSite
import app.map.MapItem
import app.map.MapLayer
import app.map.SiteItem
import app.map.StrikeItem
import app.model.AudioStream
import app.model.Camera
import app.model.IncidentRecord
import app.model.OptionItem
import app.model.Strike
import app.navigation.navigateToScreen
import app.settings.AppSettings
import app.settings.SettingsStore
import app.theme.AppColors
import app.timelapse.ListHeader
import app.timelapse.ListRow
import app.timelapse.RowItem
import com.mapbox.geojson.FeatureCollection
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * The meaning and type of captured and capturedExtra change with caseIndex, so all three
 * constructor arguments must be chosen together.
 */
class CallbackLambda(val captured: Any?, val capturedExtra: Any?, val caseIndex: Int) : (Any?) -> Any? {
  override fun invoke(input: Any?): Any? {
    // Returned by branches that only cause side effects.
    val ignored = kotlin.Unit
    when(caseIndex) {
      0->{
        val scope = input as DisposableEffectScope
        val lifecycle = captured as Lifecycle
        val viewModel = capturedExtra as IncidentsViewModel
        val observer = LifecycleEventObserver { _, event ->
          if (event == Lifecycle.Event.ON_RESUME) {
            viewModel.loadData()
            viewModel.checkPosition()
            viewModel.refreshUi()
          }
        }
        lifecycle.addObserver(observer)
        // Removing the observer on dispose stops a lifecycle that outlives this composition from
        // reloading the view model.
        return scope.onDispose { lifecycle.removeObserver(observer) }
      }
      1->{
        val screen = input as ListScreen
        (capturedExtra as MutableState<Boolean>).value = false
        navigateToScreen(captured as NavController, screen)
        return ignored
      }
      2->{
        val index = input as Int
        val uuid = (capturedExtra as IncidentRecord).uuid
        // The route joins the incident uuid and the camera index; uuid "a1" and index 2 give
        // "camera/a1/2".
        val target = "camera/" + uuid + "/" + index
        (captured as NavController).navigate(target)
        return ignored
      }
      3->{
        val settings = input as AppSettings
        val keys = captured as Set<String>
        val extra = capturedExtra as LinkedHashMap<String, Long>
        // Keys are removed before extra is added, so a key in both ends with extra's value:
        // autoShown {x=1, y=2}, keys {x, y}, extra {y=5} gives {y=5}.
        return settings.copy(autoShown = settings.autoShown - keys + extra)
      }
      4->{
        val newDate = input as Float
        (captured as MutableState<Boolean>).value = false

        (capturedExtra as MutableIntState).intValue = newDate.toInt()
        return ignored
      }
      5->{
        val list = input as LazyListScope
        val colors = capturedExtra as AppColors
        val rows = captured as List<RowItem>
        // A header item comes first, then one item per row in list order; an empty list yields
        // only the header.
        list.item { ListHeader(colors, rows) }
        for (row in rows) {
          list.item { ListRow(row, colors) }
        }
        return kotlin.Unit
      }
      6->{
        val semantics = input as SemanticsPropertyReceiver
        val compare = (captured as String?) == (capturedExtra as OptionItem).id
        semantics.selected = compare
        return ignored
      }
      7->{
        val cam = input as Camera
        // indexOfFirst gives -1 when no camera in the list shares the id, and that -1 is passed on
        // unchanged.
        val index = (capturedExtra as List<Camera>).indexOfFirst { it.id == cam.id }
        (captured as (Int) -> Unit).invoke(index)
        return ignored
      }
      8->{
        val active = input as SemanticsPropertyReceiver
        val sourceString = (captured as MapLayer).displayName(capturedExtra as AppSettings)
        active.contentDescription = "Only " + sourceString
        return ignored
      }
      9->{
        val settings = input as AppSettings
        val layers = capturedExtra as ArrayList<MapLayer>
        var restore = settings.layersRestore
        // element is the single enabled layer, looked for only while a saved set exists; with no
        // saved set, or zero or several enabled layers, it is null.
        val element = if (restore != null) {
          layers.filter { it.isEnabled(settings) }.singleOrNull()
        } else {
          null
        }
        val target = captured as MapLayer
        val isActive = settings.layers
        // Choosing the layer that is already shown alone brings back the saved layer set
        return if (target === element) {
          val restoreSet = (restore ?: emptyList()).toSet()
          val map = layers.associate { it.id to restoreSet.contains(it.id) }
          // Adding map overrides only ids in layers; other entries of settings.layers are kept.
          settings.copy(layers = isActive + map, layersRestore = null)
        } else {
          // With layers A, B, C, A and B enabled and nothing saved, choosing B saves [A, B] and
          // enables only B; choosing B again re-enables A and B and clears the saved set.
          if (element == null) {
            // A new set is saved whenever no solo layer was found; switching straight from one
            // solo layer to another keeps the set saved first.
            restore = layers.filter { it.isEnabled(settings) }.map { it.id }
          }
          val map = layers.associate { it.id to (it === target) }
          settings.copy(layers = isActive + map, layersRestore = restore)
        }
      }
      10->{
        val index = input as Int
        val site = (captured as SiteItem).site
        (capturedExtra as MutableState<Pair<CameraSite, Int>?>).value = Pair(site, index)
        return kotlin.Unit
      }
      11->{
        val strike = input as Strike
        val newValue = StrikeItem(strike)
        (capturedExtra as MutableState<MapItem?>).value = newValue
        (captured as AircraftMapController).moveCamera(strike.lat!!, strike.lon!!, 13.0)
        return kotlin.Unit
      }
      12->{
        val source = input as GeoJsonSource.Builder
        val target = captured as AircraftMapController
        // A missing or null entry for the key becomes an empty collection, so the source is still
        // built.
        val collection = (target.sourceData as Map<*, *>)[capturedExtra as String] as FeatureCollection?
        source.featureCollection(collection ?: FeatureCollection.fromFeatures(emptyList()))

        // Points within 26 pixels are grouped into clusters up to zoom 17.
        source.cluster(true)
        source.clusterRadius(26L)
        source.clusterMaxZoom(17L)

        source.clusterProperty("mv", s5.c_2("max"), Z6.l_2.s("mv"))
        source.clusterProperty("hl", s5.c_2("max"), Z6.l_2.s("hl"))
        return ignored
      }
      13->{
        val cam = input as Camera
        // If no site holds a camera with this id, the callback is not called.
        val site = (captured as List<CameraSite>).firstOrNull { item -> item.cameras.any { it.id == cam.id } }
        if (site != null) {
          val index = site.cameras.indexOfFirst { it.id == cam.id }
          (capturedExtra as (CameraSite, Int) -> Unit).invoke(site, if (index >= 0) index else 0)
        }
        return ignored
      }
      14->{
        val offset = input as Offset
        val scope = captured as PointerInputScope
        // The width is split into 24 equal slots: with width 480 each is 20 px, so x = 250 gives
        // 12, and x at or past the right edge is clamped to 23.
        val hour = (offset.x / (scope.size.width / 24.0f)).toInt().coerceIn(0, 23)
        (capturedExtra as (Int) -> Unit).invoke(hour)
        return ignored
      }
      15->{
        (captured as (String) -> Unit).invoke(capturedExtra as String)
        return ignored
      }
      16->{
        val ctx = captured as Context
        val uri = input as Uri?
        if (uri != null) {
          val result = runCatching {
            ctx.contentResolver.openOutputStream(uri)?.use { it.write(SettingsStore.exportSettings().toByteArray(Charsets.UTF_8)) }
            "Exported"
          }
          // Any exception from opening or writing stores the failure message instead of
          // "Exported".
          val msg = if (result.exceptionOrNull() != null) "Couldn't write that file" else "Exported"
          (capturedExtra as MutableState<String?>).value = msg
        }
        return ignored
      }
      17->{
        val node = input as LayoutCoordinates
        // Records the node's vertical offset in its parent, in whole pixels, under the captured
        // key.
        val value = node.positionInParent().y.toInt()
        (captured as SnapshotStateMap<String, Int>)[capturedExtra as String] = value
        return ignored
      }
      else->{
        // Reports the captured stream with the visibility flag passed in.
        val visible = input as Boolean
        (captured as (AudioStream, Boolean) -> Unit).invoke(capturedExtra as AudioStream, visible)
        return ignored
      }
    }
  }
}
