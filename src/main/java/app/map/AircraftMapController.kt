/*
 * Wraps a Mapbox MapView and keeps the app's map state: aircraft, incidents, units, strikes,
 * camera sites, mile markers and the selection. It turns that state into GeoJSON feature
 * collections for named style sources and moves the camera for selection, focus and cluster taps.
 * Aircraft data flows from updateAircraft into trackedByCode. refreshSources then adds any missing
 * icon bitmaps and pushes aircraftFeatures to the "aircraft" source, in that order, so icon names
 * exist before features use them. Push methods store their data even while style is null, but
 * reach the map only once style is set. Selection lives in two Compose state holders that
 * selectCode, focusPoint and clearSelection swap and that updateCameraMoved reads.
 */
package app.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.view.Gravity
import androidx.compose.runtime.mutableStateOf
import app.boundary.BoundaryData
import app.model.Aircraft
import app.model.AircraftFeedArea
import app.model.DateUtils
import app.model.Strike
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapInitOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.generated.CircleLayer
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.extension.style.layers.getLayerAs
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSourceAs
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.camera
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.locationcomponent.OnIndicatorPositionChangedListener
import com.mapbox.maps.plugin.locationcomponent.createDefault2DPuck
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.maps.plugin.logo.logo
import com.mapbox.maps.plugin.scalebar.scalebar
import java.time.Instant
import java.time.ZoneId
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The Context is used only during construction, for the screen density and to build the MapView;
 * boundary supplies the corner coordinates that boundsCamera fits.
 */
class AircraftMapController(context: Context, val boundary: BoundaryData) {
	/**
	 * Pixels per dp. It scales logo and attribution margins, fit padding, icon bitmap size and the
	 * 40 dp drift threshold in updateCameraMoved.
	 */
	val density = context.resources.displayMetrics.density
	val mapView: MapView
	/**
	 * Written only by updateCameraMoved; kept in Compose state so UI reading isCameraMoved
	 * recomposes when it flips.
	 */
	private val cameraMoved = mutableStateOf(false)
	/**
	 * selectCode sets this and nulls highlightCodeState, while focusPoint does the reverse, so
	 * these methods never leave both holding a code at once.
	 */
	private val selectedCodeState = mutableStateOf<String?>(null)
	private val highlightCodeState = mutableStateOf<String?>(null)

	var onAircraftTap: (String) -> Unit = {}
	var onSiteTap: (String) -> Unit = {}
	// Taps that MapClickHandler resolves: a marker, a mile post, or the bare map at a point.
	var onTap: (MapTap) -> Unit = {}
	var onMilePostTap: (MilePost) -> Unit = {}
	var onPointTap: (Point) -> Unit = {}

	/**
	 * While null, updateUnits, updateHighlightPoint, refreshSources and the layer methods keep
	 * their input in fields but change nothing on the map.
	 */
	var style: Style? = null
	var styleUri: String? = null
	var styleLoaded = false
	var autoFit = true
	var suppressCamera = false
	var initialized = false
	// Set once the boundary fit has been applied (MapLayoutChangeListener); paused stops refits.
	var ready = false
	var paused = false
	// The first idle applies initialCameraOptions once (MapCallbacks).
	var needsInitialCamera = true
	var initialCameraApplied = false
	// True while a finger moves or pinches the map (MapMoveHandler, MapScaleHandler).
	var isInteracting = false
	var pendingPanel: MapItem? = null
	// Stroke opacity of the "incidents-new" ring, blinked by IncidentBlinker.
	var zoomScale = 1.0
	var incident: List<IncidentPin> = emptyList()
	var selectedSite: IncidentPin? = null
	var highlightedIncidentIds: Set<String> = emptySet()
	/**
	 * The list last given to updateAircraft, plus the retained selected aircraft when one is kept.
	 */
	var aircraft: List<Aircraft> = emptyList()

	// Hex of a selected aircraft that is kept on the map after it dropped out of the feed.
	var retainedHex: String? = null
	var feedAvailability = FeedAvailability(false, false, false, false, false)
	var searchArea: AircraftFeedArea? = null
	var overlayFeatures: FeatureCollection = FeatureCollection.fromFeatures(emptyList<Feature>())
	// The aircraft track lines of the "ac-paths" source (AircraftPathsUpdater).
	var pathsFc: FeatureCollection = FeatureCollection.fromFeatures(emptyList<Feature>())
	var cameraSites: List<CameraSite> = emptyList()
	var strikes: List<Strike> = emptyList()
	var mileMarkers: List<MileMarker> = emptyList()
	/**
	 * Keys that are missing or false hide that feed's layers in applyLayerVisibility.
	 */
	var layerVisibility: Map<FeedType, Boolean> = FeedType.entries.associateWith { it.defaultVisible }
	var dimmed = false
	var textScale = 1.0
	var showUnits = false
	var unitSources: Map<String, FeatureCollection> = emptyMap()
	val sourceData get() = unitSources
	var focusUnits: FeatureCollection = FeatureCollection.fromFeatures(emptyList<Feature>())
	var accentColor = -16732810
	var selectedPoint: Point? = null
	var pendingCamera: CameraOptions? = null
	/**
	 * Captured only when a selection or focus starts from nothing, so switching between aircraft
	 * keeps the first camera; clearSelection(true) flies back to it.
	 */
	var cameraBeforeFocus: CameraOptions? = null
	/**
	 * selectCode sets this 700 ms ahead; until then, follow moves in updateAircraft also set zoom
	 * 12.
	 */
	var focusUntilMillis = 0L
	var highlightPoint: Point? = null
	/**
	 * One entry per displayed hex with a known position, pruned on each updateAircraft.
	 * TrackPoints is created with its position fields equal and then advanced only when posTime
	 * changes.
	 */
	val trackedByCode = LinkedHashMap<String, TrackPoints>()

	init {
		// styleUri is null, so no style loads here; the start camera has bearing and pitch 0.
		mapView = MapView(
			context,
			MapInitOptions(
				context = context,
				cameraOptions = CameraOptions.Builder()
					.center(Point.fromLngLat(-118.1, 34.27))
					.zoom(8.0)
					.bearing(0.0)
					.pitch(0.0)
					.build(),
				styleUri = null
			)
		)
		// Rotate and pitch gestures are off, which matches every camera built here forcing bearing
		// and pitch to 0.
		mapView.gestures.updateSettings {
			rotateEnabled = false
			pitchEnabled = false
		}
		mapView.compass.enabled = false
		mapView.scalebar.enabled = false
		mapView.logo.updateSettings {
			position = Gravity.BOTTOM or Gravity.START
			marginLeft = 8 * density
			marginBottom = 6 * density
		}
		// Both sit at bottom-start; the 92 dp left margin places the attribution to the right of
		// the logo's 8 dp margin.
		mapView.attribution.updateSettings {
			position = Gravity.BOTTOM or Gravity.START
			marginLeft = 92 * density
			marginBottom = 6 * density
		}
		// Each handler gets this controller. The three MapboxMap subscriptions each get their own
		// MapEventHandler instance.
		mapView.gestures.addOnMoveListener(MapMoveHandler(this))
		mapView.gestures.addOnMapClickListener(MapClickHandler(this))
		mapView.mapboxMap.subscribeStyleImageMissing(MapEventHandler(this))
		mapView.mapboxMap.subscribeCameraChanged(MapEventHandler(this))
		mapView.mapboxMap.subscribeMapIdle(MapEventHandler(this))
		mapView.gestures.addOnScaleListener(MapScaleHandler(this))
		mapView.addOnLayoutChangeListener(MapLayoutHandler(this))
	}

	fun isCameraMoved() = cameraMoved.value
	fun getSelectedCode() = selectedCodeState.value
	fun getHighlightCode() = highlightCodeState.value
	/**
	 * Alias of getSelectedCode; selectedCluster below likewise returns the highlight code.
	 */
	fun selectedFeature() = getSelectedCode()
	fun selectedCluster() = getHighlightCode()

	/** The camera of the selected site, else the boundary fit; null while neither can be had. */
	fun initialCameraOptions(): CameraOptions? = selectedSite?.let(::siteCamera) ?: boundsCamera()

	/** Zooms in two steps on points at one spot, else fits the camera to the points' box. */
	fun handleClusterClick(points: List<Point>) {
		val longitudes = points.map { it.longitude() }
		val latitudes = points.map { it.latitude() }
		// The points need to be non-empty, since max() and min() throw on an empty list. When both
		// spans are under 1e-5 degrees, the points are treated as one spot: zoom rises by 2 and is
		// capped at 18, so from 17.5 it goes to 18.
		if (longitudes.max() - longitudes.min() < 1.0E-5 && latitudes.max() - latitudes.min() < 1.0E-5) {
			flyTo(CameraOptions.Builder().center(points[0]).zoom(minOf(18.0, mapView.mapboxMap.cameraState.zoom + 2)).build(), 500L)
		} else {
			// The padding is 80 dp on each side, and the 16.0 passed below caps the fit's zoom; a
			// fit without a center is dropped.
			val padding = density * 80.0
			// Any exception from the fit is swallowed, and the camera does not move.
			runCatching {
				mapView.mapboxMap.cameraForCoordinates(
					listOf(Point.fromLngLat(longitudes.min(), latitudes.min()), Point.fromLngLat(longitudes.max(), latitudes.max())),
					CameraOptions.Builder().bearing(0.0).pitch(0.0).build(),
					EdgeInsets(padding, padding, padding, padding),
					16.0,
					null
				)
			}.getOrNull()?.takeIf { it.center != null }?.let { flyTo(it, 500L) }
		}
	}

	/**
	 * Maps the input keys "skymira", "cad-quarters" and "cad-on-scene" to the three unit source
	 * ids; a missing key yields an empty collection.
	 */
	fun updateUnits(unitsBySource: Map<String, List<UnitFeature>>, focused: List<UnitFeature>) {
		val sources = mapOf(
			"units-skymira" to toFeatures(unitsBySource["skymira"] ?: emptyList()),
			"units-quarters" to toFeatures(unitsBySource["cad-quarters"] ?: emptyList()),
			"units-scene" to toFeatures(unitsBySource["cad-on-scene"] ?: emptyList())
		)
		unitSources = sources
		focusUnits = toFeatures(focused)
		val mapStyle = style ?: return
		for ((id, collection) in sources) {
			// Sources the style lacks are skipped by the safe call.
			mapStyle.getSourceAs<GeoJsonSource>(id)?.featureCollection(collection)
		}
		mapStyle.getSourceAs<GeoJsonSource>("units-focus")?.featureCollection(focusUnits)
	}

	fun updateAircraft(list: List<Aircraft>) {
		val now = System.currentTimeMillis()
		val displayList = list.toMutableList()
		val code = getSelectedCode()
		// Reset on every call and set again only when the selected aircraft is missing from the
		// new list but present in the previous one.
		retainedHex = null
		val isalive = code?.let { c -> displayList.any { it.hex == c } } ?: false

		if (code != null && !isalive) {
			// The entry comes from the previous list, so a retained aircraft keeps its old fields
			// and position. Because it is appended to aircraft, it stays retained on each later
			// update until clearSelection filters it out.
			val hex = aircraft.find { it.hex == code }
			if (hex != null) {
				displayList.add(hex)
				retainedHex = code
			}
		}
		for (ac in displayList) {
			val lon = ac.lon
			val lat = ac.lat
			// Aircraft without lon or lat get no track entry and so produce no feature in
			// aircraftFeatures.
			if (lon != null && lat != null) {
				val point = Point.fromLngLat(lon, lat)
				val hex = ac.hex
				val historyPoints = trackedByCode[hex]
				// posTime is the change key: an update with the same posTime leaves the track
				// untouched and does not move the camera.
				val label = ac.posTime
				if (historyPoints == null) {
					trackedByCode[hex] = TrackPoints(point, point, now, point, label)
				} else if (historyPoints.label != label) {
					// The old current point becomes start and the new report becomes end; current
					// itself is not changed here.
					historyPoints.start = historyPoints.current
					historyPoints.end = point
					historyPoints.timestamp = now
					historyPoints.label = label

					// Only the selected aircraft is followed, only on a new posTime, and never
					// while suppressCamera is set; outside the focus window the zoom is left as it
					// is.
					if (hex == code && !suppressCamera) {
						val cameraBuilder = CameraOptions.Builder().center(point)
						if (System.currentTimeMillis() < focusUntilMillis) {
							cameraBuilder.zoom(12.0)
						}
						flyTo(cameraBuilder.build(), 1000L)
					}
				}
			}
		}
		// Removes tracks for hexes no longer listed. An aircraft still listed but now without lat
		// or lon keeps its old track.
		trackedByCode.keys.retainAll(displayList.map { it.hex }.toSet())
		aircraft = displayList
		refreshSources()
	}

	fun updateHighlightPoint(latitude: Double?, longitude: Double?) {
		val point = if (latitude != null && longitude != null) {
			Point.fromLngLat(longitude, latitude)
		} else {
			null
		}
		// Point values are compared with equals, so repeated calls with the same coordinates do
		// not touch the source.
		if (point != highlightPoint) {
			highlightPoint = point
			style?.let {
				it.getSourceAs<GeoJsonSource>("ac-highlight")?.featureCollection(highlightFeatures())
			}
		}
	}

	/**
	 * Adds a bitmap only for aircraft with an agency color or a faded look. Other aircraft use the
	 * plain "ac-plane" or "ac-heli" name, for which nothing is drawn here.
	 */
	fun ensureAircraftIcons(style: Style) {
		aircraft.forEach { aircraft ->
			val strokeColor = aircraft.agency?.pinColorArgb()
			// The same test as emphasized in aircraftFeatures; the two must agree or the icon
			// names will not match. When dimmed, the look comes from op 0.4 instead of a faded
			// bitmap.
			val isSelected = aircraft.hex == retainedHex || aircraft.hasLastSeenReason()
			val isFaded = isSelected && !dimmed

			if (strokeColor != null || isFaded) {
				val isHeli = aircraft.category == "A7"
				val name = iconName(isHeli, strokeColor, isFaded)
				// Each name is drawn once per style, so color and fade changes reach the map only
				// through a new name.
				if (!style.hasStyleImage(name)) {
					var fill = strokeColor ?: DEFAULT_AIRCRAFT_COLOR

					if (isFaded) {
						// Blend each channel 30% towards white.
						fun fade(v: Int) = (v + (255 - v) * 0.3f).roundToInt()
						// The channels are reassembled with alpha forced to 0xFF, so the source
						// alpha is dropped.
						val r = fade(fill.shr(16) and 0xFF).let {
							(0xFF shl 24) or (it shl 16)
						}
						val g = fade(fill.shr(8) and 0xFF).let {
							r or (it shl 8)
						}
						fill = fade(fill and 0xFF) or g
					}

					// Helicopters (category "A7") get a 36 dp rotor icon; all other aircraft get a
					// 30 dp pin.
					val img = if (isHeli) {
						heliBitmap(36, fill)
					} else {
						val dot = if (isFaded) WASHED_DOT_COLOR else DOT_COLOR

						pinBitmap(30, dot, fill)
					}
					style.addImage(name, img)
				}
			}
		}
	}

	/**
	 * Example: a helicopter with color 0xFF3366CC, faded, gives "ac-heli-3366cc-washed". The hex
	 * digits are lowercase and exclude alpha.
	 */
	private fun iconName(heli: Boolean, color: Int?, faded: Boolean): String {
		var name = if (heli) "ac-heli" else "ac-plane"
		if (color != null) {
			name = "$name-%06x".format(color and 0xFFFFFF)
		}
		if (faded) {
			name = "$name-washed"
		}
		return name
	}

	/**
	 * Draws on the 24-unit grid from createIcon: a teardrop outline with a vertical gradient, a
	 * white stroke and a drop shadow, then a dot of radius 2.5 at (12, 9).
	 */
	private fun pinBitmap(sizeDp: Int, dotColor: Int, fillColor: Int): Bitmap {
		return createIcon(sizeDp) { c, u ->
			val start = PointF(12f, 2.6f)
			val end = PointF(12f, 19.2f)

			// The gradient runs from 0.8× the fill's RGB at the top (y 2.6) to 1.2× at the tip (y
			// 19.2), clamped: channel 0.5 goes from 0.4 to 0.6, and 0.9 tops out at 1.0.
			val gradStart = Color.valueOf(fillColor).let { baseColor ->
				Color.valueOf(
					baseColor.red() * 0.8f,
					baseColor.green() * 0.8f,
					baseColor.blue() * 0.8f,
					baseColor.alpha()
				).toArgb()
			}

			val gradEnd = Color.valueOf(fillColor).let { baseColor ->
				Color.valueOf(
					(baseColor.red() * 1.2f).coerceIn(0f, 1f),
					(baseColor.green() * 1.2f).coerceIn(0f, 1f),
					(baseColor.blue() * 1.2f).coerceIn(0f, 1f),
					baseColor.alpha()
				).toArgb()
			}

			val fill = Paint(Paint.ANTI_ALIAS_FLAG)
			fill.shader = LinearGradient(
				start.x * u,
				start.y * u,
				end.x * u,
				end.y * u,
				gradStart,
				gradEnd,
				Shader.TileMode.CLAMP
			)
			val outline = Paint(Paint.ANTI_ALIAS_FLAG)
			outline.style = Paint.Style.STROKE
			outline.color = Color.WHITE
			outline.strokeWidth = 2f * u
			outline.strokeJoin = Paint.Join.ROUND
			val shadow = Paint(Paint.ANTI_ALIAS_FLAG)
			shadow.setShadowLayer(
				2f * u,
				0f,
				1f * u,
				Color.argb(89, 0, 0, 0)
			)
			val outerCircle = Path()
			outerCircle.addCircle(12f * u, 9f * u, 7f * u, Path.Direction.CW)

			val innerCircle = Path()
			innerCircle.addCircle(12f * u, 9f * u, 2.5f * u, Path.Direction.CW)

			val teardrop = Path().apply {
				moveTo(12f * u, 2.6f * u)
				cubicTo(
					8.033f * u,
					2.6f * u,
					5.5f * u,
					6f * u,
					5.5f * u,
					9.8f * u
				)
				cubicTo(
					5.5f * u,
					14.95f * u,
					12f * u,
					19.2f * u,
					12f * u,
					19.2f * u
				)
				cubicTo(
					12f * u,
					19.2f * u,
					18.5f * u,
					14.95f * u,
					18.5f * u,
					9.8f * u
				)
				cubicTo(
					18.5f * u,
					6f * u,
					15.967f * u,
					2.6f * u,
					12f * u,
					2.6f * u
				)
				op(outerCircle, Path.Op.DIFFERENCE)
			}
			// The shadow paint keeps its default color, so this pass paints the shape plus a
			// blurred shadow offset 1 unit down; the fill drawn next over the same outline covers
			// all but the shadow.
			c.drawPath(teardrop, shadow)
			// The outline is rebuilt as its own Path for the fill and the 2-unit white stroke, and
			// the dot is drawn last so it sits on top.
			val teardropFill = Path().apply {
				moveTo(12f * u, 2.6f * u)
				cubicTo(
					8.033f * u,
					2.6f * u,
					5.5f * u,
					6f * u,
					5.5f * u,
					9.8f * u
				)
				cubicTo(
					5.5f * u,
					14.95f * u,
					12f * u,
					19.2f * u,
					12f * u,
					19.2f * u
				)
				cubicTo(
					12f * u,
					19.2f * u,
					18.5f * u,
					14.95f * u,
					18.5f * u,
					9.8f * u
				)
				cubicTo(
					18.5f * u,
					6f * u,
					15.967f * u,
					2.6f * u,
					12f * u,
					2.6f * u
				)
				op(outerCircle, Path.Op.DIFFERENCE)
			}
			c.drawPath(teardropFill, fill)
			c.drawPath(teardropFill, outline)
			c.drawPath(innerCircle, Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = dotColor })
		}
	}

	/**
	 * Draws four white arms from the hub to rotor centers, thin rings of radius 3.5 units at each
	 * rotor, four tinted panels and a solid body circle at (12, 9.5).
	 */
	fun heliBitmap(sizeDp: Int, tintColor: Int): Bitmap {
		val color = tintColor
		return createIcon(sizeDp) { c, u ->
			val white = Paint(Paint.ANTI_ALIAS_FLAG)
			white.color = Color.WHITE
			white.style = Paint.Style.STROKE
			white.strokeWidth = 2.8f * u
			white.strokeCap = Paint.Cap.ROUND
			val thin = Paint(Paint.ANTI_ALIAS_FLAG)
			// The alpha is 0.85 × 255 = 216.75, truncated to 216.
			thin.color = Color.WHITE and 0x00FFFFFF or ((0.85f * 255).toInt() shl 24)
			thin.style = Paint.Style.STROKE
			thin.strokeWidth = 1.4f * u
			thin.strokeCap = Paint.Cap.ROUND
			thin.strokeJoin = Paint.Join.ROUND
			val fill = Paint(Paint.ANTI_ALIAS_FLAG)
			fill.color = color
			fill.style = Paint.Style.FILL
			// Setting alpha after color replaces the tint's own alpha with 204 (255 × 0.8), while
			// the body paint below keeps the tint's alpha.
			fill.alpha = (255 * 0.8f).toInt()
			c.drawLine(12f * u, 7f * u, 7f * u, 4f * u, white)
			c.drawLine(12f * u, 7f * u, 17f * u, 4f * u, white)
			c.drawLine(12f * u, 13f * u, 7f * u, 20f * u, white)
			c.drawLine(12f * u, 13f * u, 17f * u, 20f * u, white)
			fun ring(cx: Float, cy: Float) {
				c.drawArc(RectF(cx - 3.5f * u, cy - 3.5f * u, cx + 3.5f * u, cy + 3.5f * u), 0f, 360f, false, thin)
			}
			ring(7f * u, 4f * u)
			ring(17f * u, 4f * u)
			ring(7f * u, 20f * u)
			ring(17f * u, 20f * u)
			drawPolygon(c, fill, 13.5f * u, 5.5f * u, 17.5f * u, 7f * u, 17.5f * u, 11f * u, 13.5f * u, 12.5f * u)
			drawPolygon(c, fill, 10.5f * u, 5.5f * u, 6.5f * u, 7f * u, 6.5f * u, 11f * u, 10.5f * u, 12.5f * u)
			drawPolygon(c, fill, 13.5f * u, 12.5f * u, 17.5f * u, 11f * u, 17.5f * u, 14.5f * u, 13.5f * u, 16f * u)
			drawPolygon(c, fill, 10.5f * u, 12.5f * u, 6.5f * u, 11f * u, 6.5f * u, 14.5f * u, 10.5f * u, 16f * u)
			val body = Paint(Paint.ANTI_ALIAS_FLAG)
			body.color = color
			body.style = Paint.Style.FILL
			c.drawCircle(12f * u, 9.5f * u, 2.6f * u, body)
		}
	}

	/** Draws a [sizeDp] square icon; the callback gets the canvas and the size of one unit of a 24-unit grid. */
	fun createIcon(sizeDp: Int, draw: (Canvas, Float) -> Any?): Bitmap {
		// Example: 30 dp at density 2.75 gives 82.5, rounded to 83 px, so one grid unit is 83 / 24
		// ≈ 3.46 px.
		val px = (sizeDp * density).roundToInt()
		val bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888)
		draw(Canvas(bitmap), px / 24.0f)
		return bitmap
	}

	/**
	 * Builds one point per aircraft with a track entry, at the tracked current point. Each carries
	 * the properties hex, icon, rot, op, prio and a multi-line label.
	 */
	fun aircraftFeatures(): FeatureCollection {
		val list = ArrayList<Feature>()

		aircraft.forEach { ac ->
			val tracked = trackedByCode[ac.hex] ?: return@forEach
			val point = Feature.fromGeometry(tracked.current)
			val hex = ac.hex
			point.addStringProperty("hex", hex)
			val emphasized = hex == retainedHex || ac.hasLastSeenReason()
			point.addStringProperty("icon", iconName(ac.category == "A7", ac.agency?.pinColorArgb(), emphasized && !dimmed))
			// Heading is rounded to the nearest 5 degrees, and a missing heading counts as 0: for
			// example, 93.4 / 5 = 18.68, which rounds to 19 and gives 95.
			point.addNumberProperty("rot", (((ac.trackDeg ?: 0.0) / 5).roundToInt()) * 5)
			point.addNumberProperty("op", if (emphasized && dimmed) 0.4 else 1.0)
			// 0 means selected, 1 a live aircraft with a label, 2 one without a label, 3 a
			// last-seen aircraft with a label, and 4 a last-seen one without.
			point.addNumberProperty("prio", when {
				hex == getSelectedCode() -> 0
				ac.hasLastSeenReason() -> if (ac.trimmedLabel() != null) 3 else 4
				ac.trimmedLabel() == null -> 2
				else -> 1
			})

			// Collects the trimmed label, a non-blank callsign and a non-blank reg that differs
			// from the callsign; if none exist, the uppercase hex is used.
			val contexts = mutableListOf<String>()

			val primaryAlertContext = ac.trimmedLabel()
			if (primaryAlertContext != null) {
				contexts.add(primaryAlertContext)
			}
			val aircraft = ac.callsign?.takeIf { it.isNotBlank() }
			if (aircraft != null) {
				contexts.add(aircraft)
			}

			val primaryFmsNbr = ac.reg.takeIf { it?.isNotBlank() == true && it != ac.callsign }
			if (primaryFmsNbr != null) {
				contexts.add(primaryFmsNbr)
			}

			if (contexts.isEmpty()) {
				contexts.add(hex.uppercase())
			}

			val secondaryLabel = contexts.toList()
			val primaryLines = ac.trimmedLabel()?.let { listOf(it) } ?: emptyList()
			val lines = when {
				// Only last-seen aircraft get this line, and only when posTime parses. The time
				// alone is shown if it falls on today's date in America/Los_Angeles, otherwise
				// date and time.
				ac.hasLastSeenReason() -> {
					val now = System.currentTimeMillis()
					val tz = ZoneId.of("America/Los_Angeles")
					buildList {
						val ms = DateUtils.parseIsoToEpochMillis(ac.posTime)
						if (ms != null) {
							val posTime = Instant.ofEpochMilli(ms).atZone(tz)
							val today = Instant.ofEpochMilli(now).atZone(tz).toLocalDate()
							val posDate = posTime.toLocalDate()
							val fmt = if (posDate == today) DateUtils.timeFormatter else DateUtils.dateTimeFormatter
							add("Last seen " + fmt.format(posTime))
						}
					}
				}

				else -> {
					emptyList()
				}
			}

			val operatorName = ac.agency?.name?.takeIf { it.isNotBlank() }
			val identityContext = listOfNotNull(operatorName)

			// Dropping primaryLines.size entries removes the label already placed first. For
			// example, label "MEDEVAC", agency "County" and callsign "N123" give
			// "MEDEVAC\nCounty\nN123".
			val label =
				(primaryLines + identityContext + secondaryLabel.drop(primaryLines.size) + lines)
					.joinToString("\n")
			point.addStringProperty("label", label)
			list.add(point)
		}
		return FeatureCollection.fromFeatures(list)
	}

	fun highlightFeatures(): FeatureCollection {
		val currentPoint = highlightPoint
		// Yields zero features or one.
		val points = if (currentPoint != null) listOf(currentPoint) else emptyList()
		val featureList = ArrayList<Feature>()
		points.forEach { point ->
			featureList.add(Feature.fromGeometry(point))
		}
		return FeatureCollection.fromFeatures(featureList)
	}

	fun flyTo(options: CameraOptions, duration: Long) {
		mapView.camera.flyTo(
			options,
			MapAnimationOptions.mapAnimationOptions { duration(duration) }
		)
	}

	fun refreshSources() {
		style?.let { mapStyle ->
			ensureAircraftIcons(mapStyle)
		}
		style?.let {
			val source = it.getSourceAs<GeoJsonSource>("aircraft")
			source?.featureCollection(aircraftFeatures())
		}
	}

	/**
	 * Does nothing when the code is already selected or has never had a position; it centers on
	 * the track's end, the latest reported point.
	 */
	fun selectCode(code: String) {
		if (getSelectedCode() == code) {
			return
		}
		val latLon = trackedByCode[code]?.end ?: return

		if (getSelectedCode() == null && getHighlightCode() == null) {
			cameraBeforeFocus = currentCamera()
		}
		highlightCodeState.value = null
		selectedCodeState.value = code
		refreshSources()
		// Opens the 700 ms window in which updateAircraft's follow moves also zoom to 12, so a
		// follow started right after selection does not keep the old zoom.
		focusUntilMillis = System.currentTimeMillis() + 700
		flyTo(CameraOptions.Builder().center(latLon).zoom(12.0).build(), 500L)
		updateCameraMoved()
	}

	fun focusPoint(code: String, lat: Double, lon: Double) {
		val point = Point.fromLngLat(lon, lat)
		if (getHighlightCode() == code) {
			return
		}
		if (getSelectedCode() == null && getHighlightCode() == null) {
			cameraBeforeFocus = currentCamera()
		}
		val hadSelection = getSelectedCode() != null
		selectedCodeState.value = null
		highlightCodeState.value = code
		// Aircraft prio depends on the selected code, so features are rebuilt only when an
		// aircraft selection was just cleared.
		if (hadSelection) {
			refreshSources()
		}
		selectedPoint = point
		flyTo(CameraOptions.Builder().center(point).zoom(16.0).build(), 500L)
		updateCameraMoved()
	}

	/**
	 * A null zoom leaves the camera's current zoom unchanged.
	 */
	fun moveCamera(lat: Double, lon: Double, zoom: Double?) {
		flyTo(
			CameraOptions.Builder()
				.center(Point.fromLngLat(lon, lat))
				.zoom(zoom)
				.build(),
			500L
		)
	}

	fun updateCameraMoved() {
		// The reference camera is the selected site's camera, else the boundary fit. Both always
		// carry a center, which the non-null assertion below relies on.
		val currentCamera = selectedSite?.let(::siteCamera) ?: boundsCamera()
		if (currentCamera != null) {
			val cameraState = mapView.mapboxMap.cameraState
			val currentScreenCoord = mapView.mapboxMap.pixelForCoordinate(currentCamera.center!!)

			val zoomDifference = abs(cameraState.zoom
					- (currentCamera.zoom ?: cameraState.zoom))

			// Example: at density 3, the reference center projecting 130 px from the view center
			// exceeds 120 px and counts as moved. Without a reference camera, only the selection
			// decides.
			if (zoomDifference > 0.25 || hypot(
					currentScreenCoord.x - mapView.width / 2.0,
					currentScreenCoord.y - mapView.height / 2.0
				) > 40 * density
			) {
				cameraMoved.value = true
				return
			}
		}
		cameraMoved.value = getSelectedCode() != null || getHighlightCode() != null
	}

	fun clearSelection(centerOnAircraft: Boolean) {
		if (getSelectedCode() == null && getHighlightCode() == null) {
			return
		}
		// Both codes are cleared before updateAircraft runs, so the retained aircraft is not kept
		// again and is dropped from the list.
		selectedCodeState.value = null
		highlightCodeState.value = null
		selectedPoint = null

		if (centerOnAircraft) {
			// Only flies back if a camera was captured when the selection began.
			cameraBeforeFocus?.let { camera ->
				flyTo(camera, 500L)
			}
		}
		cameraBeforeFocus = null

		if (retainedHex != null) {
			updateAircraft(aircraft.filter { it.hex != retainedHex })
		} else {
			refreshSources()
		}
		updateCameraMoved()
	}

	/**
	 * Bearing and pitch are forced to 0, matching the disabled gestures.
	 */
	fun currentCamera(): CameraOptions {
		val cameraState = mapView.mapboxMap.cameraState
		return CameraOptions.Builder()
			.center(cameraState.center)
			.zoom(cameraState.zoom)
			.bearing(0.0)
			.pitch(0.0)
			.build()
	}

	/** Camera fitting the configured boundary, or null while the view has no size or no fit is found. */
	fun boundsCamera(): CameraOptions? {
		if (mapView.width == 0 || mapView.height == 0) {
			return null
		}
		// bounds[0], bounds[1] and bounds[2], bounds[3] are each read as a longitude and latitude
		// pair; the fit uses 24 dp padding and no zoom cap.
		val bounds = boundary.bounds
		val pad = density * 24.0
		val camera = runCatching {
			mapView.mapboxMap.cameraForCoordinates(
				listOf(Point.fromLngLat(bounds[0], bounds[1]), Point.fromLngLat(bounds[2], bounds[3])),
				CameraOptions.Builder().bearing(0.0).pitch(0.0).build(),
				EdgeInsets(pad, pad, pad, pad),
				null,
				null
			)
		}.getOrNull()
		return if (camera != null && camera.center != null) camera else null
	}

	/**
	 * A fixed zoom of 12 centered on the site, with no fit to its surroundings.
	 */
	fun siteCamera(site: IncidentPin): CameraOptions =
		CameraOptions.Builder()
			.center(Point.fromLngLat(site.longitude, site.latitude))
			.zoom(12.0)
			.bearing(0.0)
			.pitch(0.0)
			.build()

	/**
	 * Zero features or one, for the selected site. The color drops alpha and is uppercase:
	 * 0xFF00AA33 becomes "#00AA33".
	 */
	fun unitFeatures(): FeatureCollection =
		FeatureCollection.fromFeatures(
			(selectedSite?.let(::listOf) ?: emptyList()).map { site ->
				val feature = Feature.fromGeometry(Point.fromLngLat(site.longitude, site.latitude))
				feature.addStringProperty("uuid", site.uuid)
				feature.addStringProperty("label", site.label)
				feature.addStringProperty("color", "#%06X".format(site.color and 0xFFFFFF))
				feature
			}
		)

	/**
	 * One feature per incident, carrying its own opacity (op), which applyFadeOpacity multiplies,
	 * and the keep flag for its label.
	 */
	fun unitDetailFeatures(): FeatureCollection =
		FeatureCollection.fromFeatures(incident.map { incident ->
			val feature = Feature.fromGeometry(Point.fromLngLat(incident.longitude, incident.latitude))
			feature.addStringProperty("uuid", incident.uuid)
			feature.addStringProperty("label", incident.label)
			feature.addStringProperty("color", "#%06X".format(incident.color and 0xFFFFFF))
			feature.addNumberProperty("op", incident.opacity)
			feature.addBooleanProperty("keep", incident.keepsLabel)

			feature
		}
	)

	/**
	 * Geometry-only points for incidents whose uuid is in highlightedIncidentIds.
	 */
	fun pinnedIncidentFeatures(): FeatureCollection =
		FeatureCollection.fromFeatures(
			incident.filter { highlightedIncidentIds.contains(it.uuid) }
				.map { Feature.fromGeometry(Point.fromLngLat(it.longitude, it.latitude)) }
		)

	fun siteFeatures(): FeatureCollection {
		val list = ArrayList<Feature>()

		cameraSites.forEachIndexed { index, site ->
			val item = Feature.fromGeometry(Point.fromLngLat(site.longitude, site.latitude))
			// The site property is the position in cameraSites when built, so it goes stale if the
			// list changes before the source is rebuilt.
			item.addNumberProperty("site", index)
			item.addStringProperty("label", site.name)

			list.add(item)
		}
		return FeatureCollection.fromFeatures(list)
	}

	fun strikeFeatures(): FeatureCollection {
		// Current time in seconds, truncated to the minute.
		val nowSeconds = System.currentTimeMillis() / 60000 * 60
		val list = strikes.mapIndexedNotNull { index, strike ->
			val time = strike.ts ?: return@mapIndexedNotNull null
			// Ages below 0 (timestamps after now) clamp to 0.
			val age = max(0L, nowSeconds - time)
			val lon = strike.lon ?: return@mapIndexedNotNull null
			val lat = strike.lat ?: return@mapIndexedNotNull null
			val feature = Feature.fromGeometry(Point.fromLngLat(lon, lat))
			feature.addNumberProperty("strike", index)
			// age / 180 is integer division on seconds: an age of 400 gives 2 and op 0.9. The 0.2
			// floor is reached from 2880 s on.
			feature.addNumberProperty("op", max(0.2, 1 - age / 180 * 0.05))
			feature.addStringProperty("label", GeoUtils.formatAge(age))
			feature
		}
		return FeatureCollection.fromFeatures(list)
	}

	fun mileMarkerFeatures(): FeatureCollection =
		FeatureCollection.fromFeatures(mileMarkers.map { marker ->
			val feature = Feature.fromGeometry(Point.fromLngLat(marker.longitude, marker.latitude))
			val mile = marker.mile
			val whole = mile.toInt()
			// The fraction is rounded because floating-point subtraction is inexact: 12.3 − 12 is
			// about 0.30000000000000071, which × 10 rounds to 3.
			val tenth = if (mile == Math.rint(mile)) "" else ((mile - mile.toInt()) * 10).roundToInt().toString()
			feature.addStringProperty("icon", "pm|" + marker.route + "|" + whole + "|" + tenth)
			// Example: 20.0 gives TENS with an empty tenth, 7.0 gives MILES, and 12.3 gives ALL
			// with icon "pm|route|12|3".
			val tier = if (mile == Math.rint(mile)) {
				if (whole % 10 == 0) MileMarkerTier.TENS else MileMarkerTier.MILES
			} else {
				MileMarkerTier.ALL
			}
			feature.addStringProperty("tier", tier.name)
			feature.addStringProperty("pm", marker.id)
			feature
		})

	private fun visibilityFor(visible: Boolean): Visibility =
		if (visible) Visibility.VISIBLE else Visibility.NONE

	/**
	 * Toggles each feed's layers from layerVisibility, skips layers the style lacks, and ends by
	 * reapplying fade opacity.
	 */
	fun applyLayerVisibility() {
		val mapStyle = style ?: return
		val incidentsVisible = layerVisibility[FeedType.INCIDENTS] == true
		mapStyle.getLayerAs<CircleLayer>("incidents-dot")?.visibility(visibilityFor(incidentsVisible))
		mapStyle.getLayerAs<SymbolLayer>("incidents-label")?.visibility(visibilityFor(incidentsVisible))
		mapStyle.getLayerAs<CircleLayer>("incidents-new")?.visibility(visibilityFor(incidentsVisible))
		val aircraftVisible = layerVisibility[FeedType.AIRCRAFT] == true
		mapStyle.getLayerAs<SymbolLayer>("aircraft-pin")?.visibility(visibilityFor(aircraftVisible))
		mapStyle.getLayerAs<LineLayer>("ac-paths")?.visibility(visibilityFor(aircraftVisible))
		listOf(
			"ac-area-fill",
			"ac-area-line",
			"ac-area-label"
		).forEach { id ->
			mapStyle.getLayer(id)?.visibility(visibilityFor(aircraftVisible))
		}
		val lightningVisible = layerVisibility[FeedType.LIGHTNING] == true
		mapStyle.getLayerAs<CircleLayer>("lightning-disc")?.visibility(visibilityFor(lightningVisible))
		mapStyle.getLayerAs<SymbolLayer>("lightning-bolt")?.visibility(visibilityFor(lightningVisible))
		val cameraStreamVisible = layerVisibility[FeedType.CAMERAS] == true
		mapStyle.getLayerAs<SymbolLayer>("cameras-pin")?.visibility(visibilityFor(cameraStreamVisible))
		listOf(
			"mm-tens",
			"mm-miles",
			"mm-all"
		).forEach { id ->
			mapStyle.getLayer(id)?.visibility(visibilityFor(layerVisibility[FeedType.MILE_MARKERS] == true))
		}
		// Unit layers follow showUnits rather than layerVisibility; each base id gets four
		// suffixed layers.
		UNIT_LAYER_IDS.forEach { base ->
			listOf(
				"$base-halo",
				"$base-cluster",
				"$base-count",
				"$base-pin"
			).forEach {
				mapStyle.getLayer(it)?.visibility(visibilityFor(showUnits))
			}
		}
		applyFadeOpacity()
	}

	/** Fades the other layers while an incident site is selected. */
	fun applyFadeOpacity() {
		val selectedStyle = style ?: return
		// Data-driven layers multiply their per-feature op by this factor, so an incident at op
		// 0.5 shows at 0.15 while a site is selected; the other layers take it as a constant.
		val op = if (selectedSite != null) 0.3 else 1.0

		selectedStyle.getLayerAs<CircleLayer>("incidents-dot")?.apply {
			circleOpacity(Expression.product { get("op"); literal(op) })
			circleStrokeOpacity(Expression.product { get("op"); literal(op) })
		}
		selectedStyle.getLayerAs<SymbolLayer>("incidents-label")?.textOpacity(
			Expression.product { get("op"); literal(op) }
		)
		selectedStyle.getLayerAs<SymbolLayer>("cameras-pin")?.apply {
			iconOpacity(op)
			textOpacity(op)
		}
		selectedStyle.getLayerAs<CircleLayer>("lightning-disc")?.circleOpacity(
			Expression.product { get("op"); literal(op) }
		)
		selectedStyle.getLayerAs<SymbolLayer>("lightning-bolt")?.apply {
			iconOpacity(op)
			textOpacity(op)
		}
		UNIT_LAYER_IDS.forEach { layerId ->
			selectedStyle.getLayerAs<SymbolLayer>("$layerId-pin")?.also { symbolLayer ->
				symbolLayer.iconOpacity(op)
				symbolLayer.textOpacity(op)
			}
			selectedStyle.getLayerAs<CircleLayer>("$layerId-cluster")?.also { circleLayer ->
				circleLayer.circleOpacity(op)
				circleLayer.circleStrokeOpacity(op)
			}
			selectedStyle.getLayerAs<SymbolLayer>("$layerId-count")?.also { labelLayer ->
				labelLayer.textOpacity(op)
			}
		}
	}

	/**
	 * Delivers exactly one callback: the first indicator position, or null after 15 s. The done
	 * flag stops the later path from firing too.
	 */
	fun setupLocationPuck(onLocation: ((Point?) -> Unit)?) {
		val locationComponent = mapView.location
		locationComponent.updateSettings {
			enabled = true
			locationPuck = createDefault2DPuck(withBearing = false)
		}
		var done = false
		// lateinit lets the listener reference itself so it can unregister on first call.
		lateinit var listener: OnIndicatorPositionChangedListener
		listener = OnIndicatorPositionChangedListener { point ->
			if (!done) {
				done = true
				mapView.location.removeOnIndicatorPositionChangedListener(listener)
				onLocation?.invoke(point)
			}
		}
		mapView.location.addOnIndicatorPositionChangedListener(listener)
		mapView.postDelayed({
			if (!done) {
				done = true
				mapView.location.removeOnIndicatorPositionChangedListener(listener)
				onLocation?.invoke(null)
			}
		}, 15000L)
	}

	private fun toFeatures(list: List<UnitFeature>): FeatureCollection =
		FeatureCollection.fromFeatures(list.map { createUnitFeature(it) })

	private fun createUnitFeature(uf: UnitFeature): Feature =
		Feature.fromGeometry(Point.fromLngLat(uf.lon, uf.lat)).apply {
			addStringProperty("code", uf.code)
			// The label is the unit code itself.
			addStringProperty("label", uf.code)
			addStringProperty("img", uf.img)
			// mv is 1 for a moving unit and hl is 1 when the halo flag is set; both are numbers so
			// style expressions can test them.
			addNumberProperty("mv", if (uf.moving) 1 else 0)
			addNumberProperty("hl", if (uf.halo) 1 else 0)
		}

	/**
	 * Returns an empty collection without searchArea. Otherwise it returns a polygon ring around
	 * the area and a point at bearing 180 on its edge.
	 */
	fun rangeFeatures(): FeatureCollection {
		val area = searchArea ?: return FeatureCollection.fromFeatures(
			emptyList<Feature>()
		)

		// The last point repeats the first one and closes the ring.
		val ring = ArrayList<Point>()
		for (i in 0..128) {
			// 129 points at 2.8125° steps; i = 128 maps to bearing 0 again.
			val bearing = (i % 128).toDouble() * 360.0 / 128
			ring.add(GeoUtils.destinationPoint(area.lat, area.lon, area.radiusNm, bearing))
		}
		return FeatureCollection.fromFeatures(
			listOf(
				Feature.fromGeometry(
				Polygon.fromLngLats(listOf(ring))
				),
				Feature.fromGeometry(GeoUtils.destinationPoint(area.lat, area.lon, area.radiusNm, 180.0))
			)
		)
	}

	companion object {
		private const val DEFAULT_AIRCRAFT_COLOR = -10987818
		private const val DOT_COLOR = -11711155
		private const val WASHED_DOT_COLOR = -7566196

		/**
		 * Font stack used by configureLabel.
		 */
		val TEXT_FONTS = listOf("DIN Pro Medium", "Arial Unicode MS Regular")
		/**
		 * Base ids equal the unit source ids in updateUnits; layer ids append -halo, -cluster,
		 * -count and -pin.
		 */
		@JvmField val UNIT_LAYER_IDS = listOf("units-skymira", "units-quarters", "units-scene")
		val COLOR_BY_NAME = mapOf(
			"white" to -1,
			"yellow" to -13312,
			"green" to -13318311,
			"blue" to -16745729
		)
		@JvmField val ICON_SHAPES = listOf("antenna", "ledger", "pin")

		@JvmStatic
		fun drawPolygon(canvas: Canvas, paint: Paint, vararg coords: Float) {
			val path = Path()
			path.moveTo(coords[0], coords[1])
			for (i in 2 until coords.size step 2) {
				path.lineTo(coords[i], coords[i + 1])
			}
			path.close()
			canvas.drawPath(path, paint)
		}

		@JvmStatic
		fun drawRotatedRect(
			canvas: Canvas,
			paint: Paint,
			left: Float,
			top: Float,
			width: Float,
			height: Float,
			dx: Float,
			dy: Float,
			degrees: Float
		) {
			// The rectangle is placed relative to the translated and rotated origin, and save and
			// restore leave the canvas matrix unchanged for later draws.
			canvas.save()
			canvas.translate(dx, dy)
			canvas.rotate(degrees)
			canvas.drawRect(left, top, width + left, height + top, paint)
			canvas.restore()
		}

		@JvmStatic
		fun configureLabel(layer: SymbolLayer, offset: Double, full: Boolean) {
			// Text overlap is allowed and optional, so a symbol's icon can still show when its
			// text cannot be placed; the offset is in ems.
			layer.textField(labelExpression(full))
			layer.textFont(TEXT_FONTS)
			layer.textSize(11.0)
			layer.textAllowOverlap(true)
			layer.textOffset(listOf(0.0, offset))
			layer.textOptional(true)
		}

		/** The "label" property, or, unless [full], only from a zoom stop on. */
		@JvmStatic
		fun labelExpression(full: Boolean): Expression {
			if (full) {
				return Expression.get("label")
			}
			// Below zoom 13 the label is an empty string, so at zoom 12.9 nothing shows, and from
			// 13 on the label property shows.
			return Expression.step {
				zoom()
				literal("")
				stop {
					literal(13.0)
					get("label")
				}
			}
		}
	}
}

/**
 * The same class under a second name.
 */
typealias MapStylePlugin = AircraftMapController
