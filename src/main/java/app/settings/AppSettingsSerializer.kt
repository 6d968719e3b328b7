/*
 * Converts AppSettings to and from any kotlinx.serialization format field by field, using a
 * 29-element descriptor whose indices tie everything together. serialize writes an element only
 * when the encoder asks for defaults or the value differs from the default it is compared against,
 * so compact blobs hold only changed settings. deserialize reads elements in whatever order the
 * decoder reports them, records in a bit mask which ones it saw, and passes the raw values plus
 * that mask to the AppSettings constructor. Each element index must agree across the descriptor,
 * both methods and childSerializers, so adding a field means changing all four and the count.
 */
package app.settings

import push.PushPrefs
import push.PushPrefsSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
public object AppSettingsSerializer : GeneratedSerializer<AppSettings> {
  /**
   * 29 must equal the number of addElement calls below, and the position of each call is the
   * element index used everywhere else in this object.
   */
  override val descriptor: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("com.ralmevan.angelesintel.data.prefs.AppSettings", this, 29)

  /**
   * Every element is optional, so a decoder accepts input with any subset of these keys, including
   * an empty object.
   */
  init {
    descriptor.addElement(name = "appearance", isOptional = true)
    descriptor.addElement(name = "theme", isOptional = true)
    descriptor.addElement(name = "night", isOptional = true)
    descriptor.addElement(name = "nightMode", isOptional = true)
    descriptor.addElement(name = "syncMap", isOptional = true)
    descriptor.addElement(name = "keepAwake", isOptional = true)
    descriptor.addElement(name = "autoplay", isOptional = true)
    descriptor.addElement(name = "showStreamDelay", isOptional = true)
    descriptor.addElement(name = "showResourcesBanner", isOptional = true)
    descriptor.addElement(name = "hideNotificationsWarning", isOptional = true)
    descriptor.addElement(name = "showFireWeather", isOptional = true)
    descriptor.addElement(name = "showAllAircraft", isOptional = true)
    descriptor.addElement(name = "streamChoice", isOptional = true)
    descriptor.addElement(name = "autoManage", isOptional = true)
    descriptor.addElement(name = "autoShown", isOptional = true)
    descriptor.addElement(name = "playing", isOptional = true)
    descriptor.addElement(name = "layers", isOptional = true)
    descriptor.addElement(name = "legendCollapsed", isOptional = true)
    descriptor.addElement(name = "acLabelsAlways", isOptional = true)
    descriptor.addElement(name = "labelsAlways", isOptional = true)
    descriptor.addElement(name = "fadeOld", isOptional = true)
    descriptor.addElement(name = "handedness", isOptional = true)
    descriptor.addElement(name = "startupView", isOptional = true)
    descriptor.addElement(name = "showIncidentsInTimeline", isOptional = true)
    descriptor.addElement(name = "autoFollow", isOptional = true)
    descriptor.addElement(name = "viewedForecasts", isOptional = true)
    descriptor.addElement(name = "menuOrder", isOptional = true)
    descriptor.addElement(name = "layersRestore", isOptional = true)
    // push is index 28, the last element and the highest bit in the decode mask.
    descriptor.addElement(name = "push", isOptional = true)
  }

  /**
   * Opens one structure, writes the qualifying elements in index order and closes it; an element
   * that fails both tests leaves no key at all in the output.
   */
  override public fun serialize(encoder: Encoder, `value`: AppSettings) {
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    // AppSettings.childSerializers supplies the serializers for the enum and collection elements
    // at the same indices; primitives use the built-in serializers directly.
    val serializers: Array<KSerializer<*>?> = AppSettings.childSerializers
    // With SettingsStore.json (encodeDefaults left off) and appearance equal to Appearance.AUTO,
    // both tests fail and the key is omitted; exportSettings turns encodeDefaults on, so the first
    // test passes and every key is written.
    if (output.shouldEncodeElementDefault(descriptor, 0) ||
        value.appearance != Appearance.AUTO) output.encodeSerializableElement(descriptor, 0, serializers[0] as KSerializer<Appearance>, value.appearance)
    // Strings are compared with their default text, so theme "standard" is skipped and any other
    // theme is written.
    if (output.shouldEncodeElementDefault(descriptor, 1) || value.theme != "standard") output.encodeStringElement(descriptor, 1, value.theme)
    // For booleans compared against false the value itself is the test, so only true is written;
    // the negated tests (syncMap, showResourcesBanner, fadeOld, showIncidentsInTimeline,
    // autoFollow) write only false.
    if (output.shouldEncodeElementDefault(descriptor, 2) || value.night) output.encodeBooleanElement(descriptor, 2, value.night)
    // A non-null nightMode is written as text; null is written only when defaults are encoded.
    if (output.shouldEncodeElementDefault(descriptor, 3) || value.nightMode != null) output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.nightMode)
    if (output.shouldEncodeElementDefault(descriptor, 4) || !value.syncMap) output.encodeBooleanElement(descriptor, 4, value.syncMap)
    if (output.shouldEncodeElementDefault(descriptor, 5) || value.keepAwake) output.encodeBooleanElement(descriptor, 5, value.keepAwake)
    if (output.shouldEncodeElementDefault(descriptor, 6) || value.autoplay) output.encodeBooleanElement(descriptor, 6, value.autoplay)
    if (output.shouldEncodeElementDefault(descriptor, 7) || value.showStreamDelay) output.encodeBooleanElement(descriptor, 7, value.showStreamDelay)
    if (output.shouldEncodeElementDefault(descriptor, 8) || !value.showResourcesBanner) output.encodeBooleanElement(descriptor, 8, value.showResourcesBanner)
    if (output.shouldEncodeElementDefault(descriptor, 9) || value.hideNotificationsWarning) output.encodeBooleanElement(descriptor, 9, value.hideNotificationsWarning)
    if (output.shouldEncodeElementDefault(descriptor, 10) || value.showFireWeather) output.encodeBooleanElement(descriptor, 10, value.showFireWeather)
    if (output.shouldEncodeElementDefault(descriptor, 11) || value.showAllAircraft) output.encodeBooleanElement(descriptor, 11, value.showAllAircraft)
    // Maps and lists are compared by content, so a new empty map equals emptyMap() and is skipped,
    // while a single entry makes the whole map get written.
    if (output.shouldEncodeElementDefault(descriptor, 12) || value.streamChoice != emptyMap<String, Boolean>()) output.encodeSerializableElement(descriptor, 12, serializers[12] as KSerializer<Map<String, Boolean>>, value.streamChoice)
    if (output.shouldEncodeElementDefault(descriptor, 13) || value.autoManage) output.encodeBooleanElement(descriptor, 13, value.autoManage)
    if (output.shouldEncodeElementDefault(descriptor, 14) || value.autoShown != emptyMap<String, Boolean>()) output.encodeSerializableElement(descriptor, 14, serializers[14] as KSerializer<Map<String, Boolean>>, value.autoShown)
    if (output.shouldEncodeElementDefault(descriptor, 15) || value.playing != emptyList<String>()) output.encodeSerializableElement(descriptor, 15, serializers[15] as KSerializer<List<String>>, value.playing)
    if (output.shouldEncodeElementDefault(descriptor, 16) || value.layers != emptyMap<String, Double>()) output.encodeSerializableElement(descriptor, 16, serializers[16] as KSerializer<Map<String, Double>>, value.layers)
    if (output.shouldEncodeElementDefault(descriptor, 17) || value.legendCollapsed != emptyMap<String, Boolean>()) output.encodeSerializableElement(descriptor, 17, serializers[17] as KSerializer<Map<String, Boolean>>, value.legendCollapsed)
    if (output.shouldEncodeElementDefault(descriptor, 18) || value.acLabelsAlways) output.encodeBooleanElement(descriptor, 18, value.acLabelsAlways)
    if (output.shouldEncodeElementDefault(descriptor, 19) || value.labelsAlways != emptyMap<String, Boolean>()) output.encodeSerializableElement(descriptor, 19, serializers[19] as KSerializer<Map<String, Boolean>>, value.labelsAlways)
    if (output.shouldEncodeElementDefault(descriptor, 20) || !value.fadeOld) output.encodeBooleanElement(descriptor, 20, value.fadeOld)
    // handedness and startupView follow the same rule as theme, written only when different from
    // "left" and "incidents".
    if (output.shouldEncodeElementDefault(descriptor, 21) || value.handedness != "left") output.encodeStringElement(descriptor, 21, value.handedness)
    if (output.shouldEncodeElementDefault(descriptor, 22) || value.startupView != "incidents") output.encodeStringElement(descriptor, 22, value.startupView)
    if (output.shouldEncodeElementDefault(descriptor, 23) || !value.showIncidentsInTimeline) output.encodeBooleanElement(descriptor, 23, value.showIncidentsInTimeline)
    if (output.shouldEncodeElementDefault(descriptor, 24) || !value.autoFollow) output.encodeBooleanElement(descriptor, 24, value.autoFollow)
    if (output.shouldEncodeElementDefault(descriptor, 25) || value.viewedForecasts != emptyList<String>()) output.encodeSerializableElement(descriptor, 25, serializers[25] as KSerializer<List<String>>, value.viewedForecasts)
    if (output.shouldEncodeElementDefault(descriptor, 26) || value.menuOrder != emptyList<String>()) output.encodeSerializableElement(descriptor, 26, serializers[26] as KSerializer<List<String>>, value.menuOrder)
    // layersRestore separates null, which is omitted unless defaults are encoded, from an empty
    // list, which is non-null and so is written.
    if (output.shouldEncodeElementDefault(descriptor, 27) || value.layersRestore != null) output.encodeNullableSerializableElement(descriptor, 27, serializers[27] as KSerializer<List<String>>, value.layersRestore)
    // A fresh PushPrefs() is built on every call as the comparison point, and push is written
    // whenever it is not equal to that instance.
    if (output.shouldEncodeElementDefault(descriptor, 28) || value.push != PushPrefs()) output.encodeSerializableElement(descriptor, 28, PushPrefsSerializer, value.push)
    // endStructure must follow the last element so the format can close the object.
    output.endStructure(descriptor)
  }

  /**
   * Collects each element into a local and builds AppSettings once, after the decoder reports the
   * end of the structure.
   */
  override public fun deserialize(decoder: Decoder): AppSettings {
    val input: CompositeDecoder = decoder.beginStructure(descriptor)
    val serializers: Array<KSerializer<*>?> = AppSettings.childSerializers
    // These starting values are placeholders, not the setting defaults; which elements were
    // actually read is tracked only by seenMask0.
    var appearance: Appearance? = null
    var theme: String? = null
    var night: Boolean = false
    var nightMode: String? = null
    var syncMap: Boolean = false
    var keepAwake: Boolean = false
    var autoplay: Boolean = false
    var showStreamDelay: Boolean = false
    var showResourcesBanner: Boolean = false
    var hideNotificationsWarning: Boolean = false
    var showFireWeather: Boolean = false
    var showAllAircraft: Boolean = false
    var streamChoice: Map<String, Boolean>? = null
    var autoManage: Boolean = false
    var autoShown: Map<String, Boolean>? = null
    var playing: List<String>? = null
    var layers: Map<String, Double>? = null
    var legendCollapsed: Map<String, Boolean>? = null
    var acLabelsAlways: Boolean = false
    var labelsAlways: Map<String, Boolean>? = null
    var fadeOld: Boolean = false
    var handedness: String? = null
    var startupView: String? = null
    var showIncidentsInTimeline: Boolean = false
    var autoFollow: Boolean = false
    var viewedForecasts: List<String>? = null
    var menuOrder: List<String>? = null
    var layersRestore: List<String>? = null
    var push: PushPrefs? = null
    // Bit i is set after element i is read: index 0 sets 0b1, index 5 sets 0b100000 (32), and
    // index 28 sets 268435456, so all 29 bits fit in one Int.
    var seenMask0: Int = 0
    var more: Boolean = true
    while (more) {
      // Indices arrive in input order, not descriptor order; Json maps each key name to its
      // position in the descriptor.
      when (val index = input.decodeElementIndex(descriptor)) {
        0 -> {
          // The current local is passed in as the previous value, and on a repeated key the later
          // read replaces the local.
          appearance = input.decodeSerializableElement(descriptor, 0, serializers[0] as KSerializer<Appearance>, appearance)
          seenMask0 = seenMask0 or 0b1
        }
        1 -> {
          // theme is a non-null string, so a JSON null here makes the decoder throw, which
          // loadSettings turns into defaults.
          theme = input.decodeStringElement(descriptor, 1)
          seenMask0 = seenMask0 or 0b10
        }
        2 -> {
          // Booleans are read directly; a JSON null or a non-boolean value makes the decoder
          // throw.
          night = input.decodeBooleanElement(descriptor, 2)
          seenMask0 = seenMask0 or 0b100
        }
        3 -> {
          // A JSON null yields a null nightMode with bit 3 set, which differs from the key being
          // absent, where bit 3 stays clear.
          nightMode = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), nightMode)
          seenMask0 = seenMask0 or 0b1000
        }
        4 -> {
          syncMap = input.decodeBooleanElement(descriptor, 4)
          seenMask0 = seenMask0 or 0b10000
        }
        5 -> {
          keepAwake = input.decodeBooleanElement(descriptor, 5)
          seenMask0 = seenMask0 or 0b100000
        }
        6 -> {
          autoplay = input.decodeBooleanElement(descriptor, 6)
          seenMask0 = seenMask0 or 0b1000000
        }
        7 -> {
          showStreamDelay = input.decodeBooleanElement(descriptor, 7)
          seenMask0 = seenMask0 or 0b10000000
        }
        8 -> {
          showResourcesBanner = input.decodeBooleanElement(descriptor, 8)
          seenMask0 = seenMask0 or 0b100000000
        }
        9 -> {
          hideNotificationsWarning = input.decodeBooleanElement(descriptor, 9)
          seenMask0 = seenMask0 or 0b1000000000
        }
        10 -> {
          showFireWeather = input.decodeBooleanElement(descriptor, 10)
          seenMask0 = seenMask0 or 0b10000000000
        }
        11 -> {
          showAllAircraft = input.decodeBooleanElement(descriptor, 11)
          seenMask0 = seenMask0 or 0b100000000000
        }
        12 -> {
          streamChoice = input.decodeSerializableElement(descriptor, 12, serializers[12] as KSerializer<Map<String, Boolean>>, streamChoice)
          seenMask0 = seenMask0 or 0b1000000000000
        }
        13 -> {
          autoManage = input.decodeBooleanElement(descriptor, 13)
          seenMask0 = seenMask0 or 0b10000000000000
        }
        14 -> {
          autoShown = input.decodeSerializableElement(descriptor, 14, serializers[14] as KSerializer<Map<String, Boolean>>, autoShown)
          seenMask0 = seenMask0 or 0b100000000000000
        }
        15 -> {
          playing = input.decodeSerializableElement(descriptor, 15, serializers[15] as KSerializer<List<String>>, playing)
          seenMask0 = seenMask0 or 0b1000000000000000
        }
        16 -> {
          // layers is the only map here with Double values; the others map String to Boolean.
          layers = input.decodeSerializableElement(descriptor, 16, serializers[16] as KSerializer<Map<String, Double>>, layers)
          seenMask0 = seenMask0 or 0b10000000000000000
        }
        17 -> {
          legendCollapsed = input.decodeSerializableElement(descriptor, 17, serializers[17] as KSerializer<Map<String, Boolean>>, legendCollapsed)
          seenMask0 = seenMask0 or 0b100000000000000000
        }
        18 -> {
          acLabelsAlways = input.decodeBooleanElement(descriptor, 18)
          seenMask0 = seenMask0 or 0b1000000000000000000
        }
        19 -> {
          labelsAlways = input.decodeSerializableElement(descriptor, 19, serializers[19] as KSerializer<Map<String, Boolean>>, labelsAlways)
          seenMask0 = seenMask0 or 0b10000000000000000000
        }
        20 -> {
          fadeOld = input.decodeBooleanElement(descriptor, 20)
          seenMask0 = seenMask0 or 0b100000000000000000000
        }
        21 -> {
          handedness = input.decodeStringElement(descriptor, 21)
          seenMask0 = seenMask0 or 0b1000000000000000000000
        }
        22 -> {
          startupView = input.decodeStringElement(descriptor, 22)
          seenMask0 = seenMask0 or 0b10000000000000000000000
        }
        23 -> {
          showIncidentsInTimeline = input.decodeBooleanElement(descriptor, 23)
          seenMask0 = seenMask0 or 0b100000000000000000000000
        }
        24 -> {
          autoFollow = input.decodeBooleanElement(descriptor, 24)
          seenMask0 = seenMask0 or 0b1000000000000000000000000
        }
        25 -> {
          viewedForecasts = input.decodeSerializableElement(descriptor, 25, serializers[25] as KSerializer<List<String>>, viewedForecasts)
          seenMask0 = seenMask0 or 0b10000000000000000000000000
        }
        26 -> {
          menuOrder = input.decodeSerializableElement(descriptor, 26, serializers[26] as KSerializer<List<String>>, menuOrder)
          seenMask0 = seenMask0 or 0b100000000000000000000000000
        }
        27 -> {
          // layersRestore accepts JSON null, leaving it null with bit 27 set.
          layersRestore = input.decodeNullableSerializableElement(descriptor, 27, serializers[27] as KSerializer<List<String>>, layersRestore)
          seenMask0 = seenMask0 or 0b1000000000000000000000000000
        }
        28 -> {
          // push is decoded by PushPrefsSerializer as a nested structure inside this one.
          push = input.decodeSerializableElement(descriptor, 28, PushPrefsSerializer, push)
          seenMask0 = seenMask0 or 0b10000000000000000000000000000
        }
        -1 -> more = false
        else -> throw UnknownFieldException(index)
      }
    }
    // Reached only after index -1; an exception from any element or from the else branch leaves
    // before this and reaches the caller, such as the runCatching in loadSettings.
    input.endStructure(descriptor)
    // The seen0 constructor receives every local plus the mask, and an element with a clear bit
    // arrives as its placeholder, so only the mask marks it absent; for example, input
    // {"night":true} gives seenMask0 = 0b100 and night = true, with every other bit clear.
    return AppSettings(seen0 = seenMask0, appearance = appearance, theme = theme, night =
        night, nightMode = nightMode, syncMap = syncMap, keepAwake = keepAwake, autoplay = autoplay,
        showStreamDelay = showStreamDelay, showResourcesBanner = showResourcesBanner, hideNotificationsWarning =
        hideNotificationsWarning, showFireWeather = showFireWeather, showAllAircraft = showAllAircraft, streamChoice = streamChoice,
        autoManage = autoManage, autoShown = autoShown, playing = playing, layers = layers,
        legendCollapsed = legendCollapsed, acLabelsAlways = acLabelsAlways, labelsAlways = labelsAlways, fadeOld =
        fadeOld, handedness = handedness, startupView = startupView, showIncidentsInTimeline = showIncidentsInTimeline,
        autoFollow = autoFollow, viewedForecasts = viewedForecasts, menuOrder = menuOrder, layersRestore =
        layersRestore, push = push)
  }

  /**
   * AppSettings has no type parameters, so there are no serializers to report.
   */
  override public fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

  /**
   * Returns one serializer per element in descriptor order so the library can describe element
   * types; indices 3 and 27 are wrapped in nullable to match the nullable reads and writes above.
   */
  override public fun childSerializers(): Array<KSerializer<*>> {
    val serializers: Array<KSerializer<*>?> = AppSettings.childSerializers
    // Each !! requires AppSettings.childSerializers to hold a serializer at that index (0, 12, 14
    // to 17, 19, 25, 26); a null there throws NullPointerException when this is called.
    return arrayOf(serializers[0]!!, String.serializer(), Boolean.serializer(), String.serializer().nullable,
        Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(),
        Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(),
        serializers[12]!!, Boolean.serializer(), serializers[14]!!, serializers[15]!!, serializers[16]!!, serializers[17]!!,
        Boolean.serializer(), serializers[19]!!, Boolean.serializer(), String.serializer(), String.serializer(),
        Boolean.serializer(), Boolean.serializer(), serializers[25]!!, serializers[26]!!,
        (serializers[27] as KSerializer<List<String>>).nullable,
        PushPrefsSerializer)
  }
}
