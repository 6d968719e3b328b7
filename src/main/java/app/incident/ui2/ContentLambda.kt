/*
 * Dispatches on an integer kind, fixed at construction, to one of thirteen branches. Most branches
 * draw a small piece of UI: Open Settings, Done, Reset, Update and Delete buttons, a menu icon, a
 * time picker, an alert's labels, a check mark, a source footer, or a timestamp. Kind 9 instead
 * builds a per-hour value and writes it into a state holder. Each instance carries two untyped
 * values, first and second, which the chosen branch casts to the types it needs, so a mismatch
 * between the constructor arguments and the kind fails with a ClassCastException when invoke runs.
 * Click handlers are kept in the composer between calls and rebuilt only when their inputs change.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.incident.ui2

import P.D
import P.M
import P.R
import P.X
import P.g
import P.h0
import P.i
import P.q
import P.a
import i0.a
import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.runtime.Composable
import app.actions.MiscActions
import app.actions.PerHour
import app.callbacks.ChangeHandler
import app.telberix.HeaderIconButton as TooltipIcon
import app.content.ConfiguredContent
import app.data.SourceInfo
import app.draw.timeFormatter
import app.feed.CategoryLabel
import app.feed.UpNextLabel
import app.feed.RecordingsUiState as FeedState
import app.feed.FlaggedLabel
import app.feed.losAngelesZone as displayZone
import app.actions.ClickAction as ClickHandler
import app.icons.tabler.HomeIcons
import app.incident.ui.SettingsComponents.actionButton as IconTextButton
import app.incident.ui.SettingsComponents.OutlinedTextButton
import app.model.Recording as Alert
import app.model.AudioStream
import app.offline.DownloadState
import app.sources.SourceFooter
import app.lazylist.PreferenceActions as StateClickAction
import app.theme.AppColors
import app.theme.themeStore as LocalAppColors
import app.theme.AppThemes.currentThemeColors as currentAppColors
import i0.b
import java.time.Instant

/**
 * Composable bodies and callbacks sharing one class; [kind] selects which one runs.
 * Composable bodies get the composer and the changed flags as their two arguments.
 */
class ContentLambda : Function2<Any?, Any?, Any?> {
	/**
	 * Picks the branch in invoke; any value outside 0 to 11, including negatives, falls to the
	 * timestamp branch.
	 */
	val kind: Int
	/**
	 * Its type depends on kind, for example a Set for kind 1, a String for kind 8 and an Instant
	 * for the last branch.
	 */
	val second: Any?
	val first: Any?

	constructor(second: Any?, theme: AppColors, kind: Int) {
		this.kind = kind
		this.second = second
		first = theme
	}

	/**
	 * General form used when first is not a theme, such as a Context for kind 3 or an AudioStream
	 * for kind 9.
	 */
	constructor(first: Any?, second: Any?, kind: Int) {
		this.kind = kind
		this.first = first
		this.second = second
	}

	override fun invoke(arg1: Any?, arg2: Any?): Any? {
		// Marker compared against the value returned by composer.M() to tell whether a handler has
		// been stored yet.
		val empty = P.l_2.a
		val first = this.first
		val second = this.second
		when (kind) {
			0 -> {
				val composer = arg1 as P.p_2
				// When the low two bits of the flags equal 2 and D() returns true, only R() runs
				// and the body is skipped; flags 6 give 6 and 3 = 2, while flags 1 give 1 and
				// always draw.
				if (((arg2 as Number).toInt() and 3) == 2 && composer.D()) {
					composer.R()
				} else {
					composer.X(-564883337)
					val theme = first as AppColors
					val themeChanged = composer.g(theme)
					val target = second as d6.b_2
					// Either input reporting a change forces a new handler, so the stored one
					// never keeps a stale theme or target.
					val changed = themeChanged or composer.i(target)
					var onChange = composer.M()
					// The handler is rebuilt and passed to h0 only on a change or on the first
					// run, when M() still returns the empty marker.
					if (changed || onChange === empty) {
						onChange = ChangeHandler(target, theme, 5)
						composer.h0(onChange)
					}
					val callback = onChange as (Any?) -> Unit
					composer.q(false)
					ConfiguredContent(null, null, null, null, null, null, false, callback, composer, 0, 255)
				}
			}
			1 -> {
				val composer = arg1 as P.p_2
				if (((arg2 as Number).toInt() and 3) == 2 && composer.D()) {
					composer.R()
				} else {
					composer.X(1887351387)
					z.H_2.a(null, z.j_2.g(10f), z.j_2.g(4f), 0, 0, null,
						X.b_2.b(1422393091, SetItemsContent(2, second as Set<*>), composer), composer, 1573296, 57)
					composer.q(false)
					SourceFooter(first as SourceInfo, "incidents", composer, 48)
				}
			}
			2 -> {
				val composer = arg1 as P.p_2
				if (((arg2 as Number).toInt() and 3) == 2 && composer.D()) {
					composer.R()
				} else {
					val onClick = second as (() -> Unit)?
					if (onClick != null) {
						val icon = HomeIcons.menuIcon
						TooltipIcon(first as AppColors, icon, "Menu", onClick, composer)
					}
				}
			}
			3 -> {
				val composer = arg1 as P.p_2
				if (((arg2 as Number).toInt() and 3) == 2 && composer.D()) {
					composer.R()
				} else {
					composer.X(438492069)
					val context = first as Context
					val contextChanged = composer.i(context)
					var onClick = composer.M()
					// Only the Context is checked here; the state in second is captured when the
					// handler is first built and is not checked again.
					if (contextChanged || onClick === empty) {
						onClick = ClickHandler(context, second as P.X_2<Any?>, 17)
						composer.h0(onClick)
					}
					val openSettings = onClick as () -> Unit
					composer.q(false)
					OutlinedTextButton("Open Settings", openSettings, null, composer, 6)
				}
			}
			4 -> {
				val composer = arg1 as P.p_2
				if (((arg2 as Number).toInt() and 3) == 2 && composer.D()) {
					composer.R()
				} else {
					composer.X(2112169719)
					val onConfirm = first as Function1<*, *>
					val confirmChanged = composer.g(onConfirm)
					val timeState = second as M.S1_2
					// Rebuilds Done's handler when either the confirm callback or the time state
					// changes.
					val changed = confirmChanged or composer.i(timeState)
					var onClick = composer.M()
					if (changed || onClick === empty) {
						onClick = ClickHandler(onConfirm, timeState, 18)
						composer.h0(onClick)
					}
					val done = onClick as () -> Unit
					composer.q(false)
					OutlinedTextButton("Done", done, null, composer, 6)
				}
			}
			5 -> {
				val composer = arg1 as P.p_2
				if (((arg2 as Number).toInt() and 3) == 2 && composer.D()) {
					composer.R()
				} else {
					val primary = (first as AppColors).primary
					// Both faded values are primary at 0.25 alpha and fill the time and period
					// selectors' selected containers below.
					val fadedPrimary = i0.v_2.b(primary, 0.25f)
					val fadedSelector = i0.v_2.b(primary, 0.25f)
					// The public TimePickerDefaults.colors with the selector and the two selected
					// containers set; every other slot takes the color scheme's default.
					val pickerColors: @Composable () -> M.v1_2 = {
						TimePickerDefaults.colors(
							selectorColor = primary,
							periodSelectorSelectedContainerColor = i0.v_2(fadedSelector),
							timeSelectorSelectedContainerColor = i0.v_2(fadedPrimary),
						)
					}
					// Calls the colors lambda with the composer and 1 so the picker receives its
					// colors within this same composition.
					val colors = (pickerColors as (P.p_2, Int) -> M.v1_2)(composer, 1)
					M.P1_2.g(second as M.S1_2, null, colors, 0, composer, 0)
				}
			}
			6 -> {
				val composer = arg1 as P.p_2
				if (((arg2 as Number).toInt() and 3) == 2 && composer.D()) {
					composer.R()
				} else {
					displayZone
					val alert = first as Alert
					// A known category gives the label; otherwise a tone, if any, does.
					val tag: Pair<String, i0.v_2>? = when (alert.toneOut) {
						"inci-wild" -> Pair("Wildland", i0.v_2(i0.q_2.d(4292422944L)))
						"inci-general" -> Pair("Incident", i0.v_2(i0.q_2.d(4292429839L)))
						"cancel" -> Pair("Cancel", i0.v_2(i0.q_2.d(4285298045L)))
						"information" -> Pair("Info", i0.v_2(i0.q_2.d(4279857602L)))
						else -> null
					} ?: run {
						// A blank subtype counts as missing; for example, toneOut "other", a blank
						// subtype and fireToneOut true give tone "fire" and so the "Tone" label.
						val tone = alert.toneSubtype?.takeUnless { it.isBlank() }
							?: if (alert.fireToneOut == true) "fire" else null
						if (tone != null) Pair("Tone", i0.v_2(i0.q_2.d(4292429839L))) else null
					}
					composer.X(-709338884)
					if (tag != null) {
						CategoryLabel(tag.first, tag.second.a, composer, 0)
					}
					composer.q(false)
					composer.X(-709336400)
					// Null and false both hide the flagged label; only an explicit true shows it.
					if (alert.testSession == true) {
						FlaggedLabel(0, composer)
					}
					composer.q(false)
					// The up-next marker shows only on the recording the feed plays next.
					if ((second as FeedState).nextKey == alert.key) {
						UpNextLabel(0, composer)
					}
				}
			}
			7 -> {
				val composer = arg1 as P.p_2
				if (((arg2 as Number).toInt() and 3) == 2 && composer.D()) {
					composer.R()
				} else {
					composer.X(1756416786)
					// The Update button appears only while the current DownloadState reports
					// updates. Its handler has no inputs, so it is built once and then reused.
					if (((second as P.X_2<Any?>).value as DownloadState).hasUpdates) {
						composer.X(1756418081)
						var onUpdate = composer.M()
						if (onUpdate === empty) {
							onUpdate = MiscActions(9)
							composer.h0(onUpdate)
						}
						val updateClick = onUpdate as () -> Unit
						composer.q(false)
						IconTextButton("Update", updateClick, null, HomeIcons.updateIcon, false, false, true, composer, 1572918,
							52)
					}
					composer.q(false)
					composer.X(1756421564)
					val state = first as P.X_2<Any?>
					val stateChanged = composer.g(state)
					var onDelete = composer.M()
					// The Delete handler is tied to the state holder in first and is rebuilt
					// whenever that holder changes.
					if (stateChanged || onDelete === empty) {
						onDelete = StateClickAction(state, 9)
						composer.h0(onDelete)
					}
					val deleteClick = onDelete as () -> Unit
					composer.q(false)
					IconTextButton("Delete", deleteClick, null, HomeIcons.deleteIcon, false, false, true, composer, 1572870, 52)
				}
			}
			8 -> {
				val composer = arg1 as P.p_2
				if (((arg2 as Number).toInt() and 3) == 2 && composer.D()) {
					composer.R()
				} else {
					val selected = second as String?
					if ((first as String?) == selected) {
						val icon = HomeIcons.checkIcon
						val tint = currentAppColors(composer).accentColor
						M.m0_2.a(icon, null, androidx.compose.foundation.layout.d_2.l(b0.n_2.a, 16f), tint, composer, 432, 0)
					}
				}
			}
			9 -> {
				// Unlike the other branches, this one is a plain callback taking hours and a color
				// rather than a composer and flags.
				val hours = arg1 as List<*>
				val color = arg2 as i0.v_2
				// The stream's display name labels the hours and color passed in, and assigning
				// the result replaces the holder's previous value.
				val perHour = PerHour((first as AudioStream).displayName, hours, color)
				(second as P.X_2<Any?>).value = perHour
			}
			10 -> {
				val composer = arg1 as P.p_2
				if (((arg2 as Number).toInt() and 3) == 2 && composer.D()) {
					composer.R()
				} else {
					composer.X(764405070)
					val scope = first as F6.e_2
					val scopeChanged = composer.i(scope)
					var onClick = composer.M()
					if (scopeChanged || onClick === empty) {
						onClick = ClickHandler(scope, second as P.X_2<Any?>, 21)
						composer.h0(onClick)
					}
					val reset = onClick as () -> Unit
					composer.q(false)
					OutlinedTextButton("Reset", reset, null, composer, 6)
				}
			}
			11 -> {
				val composer = arg1 as P.p_2
				if (((arg2 as Number).toInt() and 3) == 2 && composer.D()) {
					composer.R()
				} else {
					val theme = first as AppColors
					// Provides the theme, along with a value built from the theme's text color, to
					// the content in second.
					val provided = arrayOf(
						LocalAppColors.a(theme),
						M.f0_2.a.a(i0.v_2(theme.text.a)),
					)
					P.d_2.b(provided, second as X.a_2, composer, 8)
				}
			}
			else -> {
				val composer = arg1 as P.p_2
				if (((arg2 as Number).toInt() and 3) == 2 && composer.D()) {
					composer.R()
				} else {
					// The Instant in second is formatted at font size 14 in the theme's text
					// color.
					val text = timeFormatter.format(second as Instant)
					val fontSize = Z6.l_2.A(14)
					M.u1_2.b(text, null, (first as AppColors).text.a, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0,
						null, composer, 3072, 0, 131058)
				}
			}
		}
		// Every branch, kind 9 included, returns Unit; callers get no other value back.
		return Unit
	}
}
