/*
 * Draws one of six composable bodies, chosen by caseIndex, using the untyped first and second
 * fields plus the scope, composer and changed flags passed to invoke. invoke passes its three
 * arguments to the content lambda, which calls Content. Content casts p2 to the Composer and p3 to
 * the changed flags, then either draws its case or skips to the group end. The bodies are: an
 * explanation of AI-estimated incident details, a before/after row for one estimated field, an
 * incident details section, a notifications-disabled notice, the offline map pack panel, and a
 * placeholder for a feature missing from this build. Each case fixes what first and second must
 * hold, and a mismatch fails a cast during composition.
 */
package app.incident.ui2

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.MiscActions
import app.icons.AppIcons
import app.incident.ui.StateActionContent
import app.incident.ui2.ContentLambda as OfflineMapActionsContent
import app.incident.ui2.MenuEntry as Track
import app.incident.ui2.OfflinePackColors as AppColors
import app.lazylist.ExternalLinkAction
import app.model.Incident
import app.offline.CompletedStatus
import app.offline.DownloadState as OfflineMapUiState
import app.offline.Downloading
import app.offline.FailedStatus
import app.offline.Idle
import app.offline.InProgressStatus
import app.offline.OfflineMapsManager
import app.telberix.ListScreen as AppFeature
import app.theme.AppColors as AppPalette
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * caseIndex picks the body that Content draws. first and second carry that case's inputs as Any
 * and are cast inside the case, so a caller must pair each index with the matching types. For
 * example, case 1 needs a Track in first and a palette in second.
 */
class OfflineMapSectionContent(val second: Any, val first: Any, val caseIndex: Int) : (Any, Any, Any) -> Unit {
    /**
     * Builds the case-1 row. The palette goes into second and the track into first, the reverse of
     * this constructor's parameter order.
     */
    constructor(track: Track, palette: AppPalette) : this(palette, track, 1)

    /** Runs [Content] as composable-lambda content on the composer it is given. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any, p2: Any, p3: Any) {
        (content as androidx.compose.runtime.internal.ComposableLambda).invoke(p1, p2, p3, p2 as Composer, 1)
    }

    /**
     * Wraps Content in a composable lambda, so invoke can cast it and call it with the composer
     * and a changed value of 1.
     */
    private val content: @Composable (Any, Any, Any) -> Unit = { p1, p2, p3 -> Content(p1, p2, p3) }

    @Composable
    private fun Content(p1: Any, p2: Any, p3: Any) {
        // Every branch has the same shape: cast the scope, composer and changed flags, then either
        // draw or skip.
        when (caseIndex) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val current = p1 as LazyItemScope
                val composer = p2 as Composer
                @Suppress("UNCHECKED_CAST")
                val changed = p3 as Int
                // The body runs unless the flags masked with 17 equal 16 while the composer is
                // skipping. In that case skipToGroupEnd keeps the earlier output. For example,
                // changed = 16 with skipping true skips, while changed = 17 always redraws because
                // 17 and 17 is 17.
                if ((changed and 17) != 16 || !composer.skipping) {
                    val palette = second as AppPalette
                    MaterialText("Why some incident details are marked ✦", color = palette.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold, composer = composer)
                    MaterialText("Sometimes data arrives with typos, missing coordinates, or other rough data written by people in a hurry. When that happens, our AI cleans up the obvious stuff: estimating coordinates from a text-only location, or correcting a misspelled name. Treat anything AI-estimated as a best guess", modifier = Modifier.padding(vertical = 6.dp), color = palette.textSecondary, fontSize = 14.sp, composer = composer)
                    // The header appears only when first, which must be a List here, has at least
                    // one entry. An empty list leaves just the explanation text.
                    if (!(first as List<*>).isEmpty()) UppercaseHeader("What was AI-estimated on this incident", composer)
                } else composer.skipToGroupEnd()
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val current = p1 as LazyItemScope
                val composer = p2 as Composer
                @Suppress("UNCHECKED_CAST")
                val changed = p3 as Int
                if ((changed and 17) != 16 || !composer.skipping) {
                    // first must be a Track here, as the secondary constructor supplies.
                    val node_ = first as Track
                    val palette = second as AppPalette
                    Column(modifier = Modifier.padding(vertical = 8.dp)) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                            MaterialIcon(node_.icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = AppColors.Accent, composer = composer)
                            MaterialText(node_.label, color = palette.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold, composer = composer)
                        }
                        MaterialText(node_.detail, color = palette.textSecondary, fontSize = 14.sp, composer = composer)
                        // A null before value prints "Before  was missing" in the secondary color.
                        // Any other value prints in the primary color.
                        MaterialText("Before  ${node_.before ?: "was missing"}", color = if (node_.before == null) palette.textSecondary else palette.textPrimary, fontSize = 14.sp, fontFamily = FontFamily.Monospace, composer = composer)
                        MaterialText("After  ${node_.after}", color = palette.textPrimary, fontSize = 14.sp, fontFamily = FontFamily.Monospace, composer = composer)
                    }
                    // The divider after the column separates consecutive rows.
                    Divider(composer = composer)
                } else composer.skipToGroupEnd()
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val current = p1 as LazyItemScope
                val composer = p2 as Composer
                @Suppress("UNCHECKED_CAST")
                val changed = p3 as Int
                if ((changed and 17) != 16 || !composer.skipping) {
                    // Draws nothing itself. second must be the Incident and first a no-argument
                    // callback, and both are passed on to renderDetailsSection.
                    renderDetailsSection(second as Incident, first as () -> Unit)
                } else composer.skipToGroupEnd()
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val current = p1 as ColumnScope
                val composer = p2 as Composer
                @Suppress("UNCHECKED_CAST")
                val changed = p3 as Int
                if ((changed and 17) != 16 || !composer.skipping) {
                    MaterialText("Notifications are off for Angeles Intel in Android settings, so no alerts will show", color = (second as AppPalette).textPrimary, fontSize = 14.sp, composer = composer)
                    // This replaceable group keeps the remembered action's slot in a fixed place.
                    // Every start must be matched by the endReplaceableGroup below.
                    composer.startReplaceableGroup(-1527844592)
                    val context = first as Context
                    // changed(context) is true when context differs from the value the composer
                    // stored last time. A new context therefore builds a fresh ExternalLinkAction,
                    // and an unchanged one reuses the stored instance.
                    var nodeTemp = composer.changed(context)
                    var v = composer.rememberedValue()
                    // Composer.Empty means nothing is stored yet, so the first composition always
                    // creates the action.
                    if (nodeTemp || v == Composer.Empty) {
                        v = ExternalLinkAction(context, 0)
                        composer.updateRememberedValue(v)
                    }
                    composer.endReplaceableGroup()
                    // The button calls the remembered action. The cast assumes ExternalLinkAction
                    // is a () -> Unit.
                    OutlinedTextButton("Open Settings", v as () -> Unit, composer = composer)
                } else composer.skipToGroupEnd()
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val current = p1 as ColumnScope
                val composer = p2 as Composer
                @Suppress("UNCHECKED_CAST")
                val changed = p3 as Int
                if ((changed and 17) != 16 || !composer.skipping) {
                    @Suppress("UNCHECKED_CAST")
                    val node = second as MutableState<OfflineMapUiState>
                    // node_ is only the status. Byte counts, the timestamp and the update flag are
                    // read from node.value instead.
                    val node_ = node.value.status
                    Column(modifier = Modifier.padding(top = 10.dp, bottom = 12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        MaterialText("Angeles National Forest pack", fontWeight = FontWeight.SemiBold, style = MaterialLocals.current.title, composer = composer)
                        MaterialText("Downloads the Angeles National Forest map (zoom 7–13) for offline use. Once installed the map renders without a network connection", color = AppColors.current.textSecondary, style = MaterialLocals.current.body, composer = composer)
                    }
                    // Content depends on the offline pack's download status
                    when (node_) {
                        Idle -> {
                            // Each status branch opens its own group with a distinct key.
                            // Switching status then replaces the old branch's slots instead of
                            // matching them against the new layout.
                            composer.startReplaceableGroup(-1655006024)
                            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                                composer.startReplaceableGroup(205413188)
                                // Remembered without a key, so the MiscActions(6) instance made on
                                // first composition is reused for as long as this group stays in
                                // the composition.
                                var nodeTemp = composer.rememberedValue()
                                if (nodeTemp == Composer.Empty) {
                                    nodeTemp = MiscActions(6)
                                    composer.updateRememberedValue(nodeTemp)
                                }
                                composer.endReplaceableGroup()
                                ActionButton("Download Offline Maps", nodeTemp as () -> Unit, modifier = Modifier.fillMaxWidth(), icon = AppIcons.Download, primary = true, composer = composer)
                                HintText("Up to about 500 MB — includes the Outdoors and Dark map styles", composer = composer)
                            }
                            composer.endReplaceableGroup()
                        }
                        is Downloading -> {
                            composer.startReplaceableGroup(1193554514)
                            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                // Progress comes from the Downloading status, while the byte count
                                // beside it comes from node.value.bytesDownloaded.
                                DownloadProgressBar(node_.progress, composer = composer)
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    MaterialText("${OfflineMapsManager.formatSize(node.value.bytesDownloaded)} downloaded so far", modifier = Modifier.weight(1f), color = AppColors.current.textSecondary, style = MaterialLocals.current.body, composer = composer)
                                    composer.startReplaceableGroup(1756395364)
                                    var nodeTemp = composer.rememberedValue()
                                    if (nodeTemp == Composer.Empty) {
                                        // Same unkeyed remember pattern as the download button,
                                        // holding MiscActions(7) for Cancel.
                                        nodeTemp = MiscActions(7)
                                        composer.updateRememberedValue(nodeTemp)
                                    }
                                    composer.endReplaceableGroup()
                                    ActionButton("Cancel", nodeTemp as () -> Unit, outlined = true, composer = composer)
                                }
                            }
                            composer.endReplaceableGroup()
                        }
                        is CompletedStatus -> {
                            composer.startReplaceableGroup(1193573760)
                            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                                // The size shown is the CompletedStatus byte count, formatted by
                                // OfflineMapsManager.formatSize.
                                StatusLine(AppIcons.Check, "Available offline (${OfflineMapsManager.formatSize(node_.bytes)})", AppColors.current.success, composer = composer)
                                val downloadedAt = node.value.lastDownloadedAt
                                // This group wraps the optional hint, so the slot layout stays
                                // stable whether or not the timestamp is present.
                                composer.startReplaceableGroup(205446996)
                                // lastDownloadedAt is in epoch milliseconds and is shown in the
                                // device's zone. For 0 in a UTC zone the hint reads "Downloaded
                                // Jan 1, 1970, 00:00". Locale.US keeps the month abbreviations in
                                // English.
                                if (downloadedAt != null) HintText("Downloaded ${DateTimeFormatter.ofPattern("MMM d, yyyy, HH:mm", Locale.US).format(Instant.ofEpochMilli(downloadedAt).atZone(ZoneId.systemDefault()))}", composer = composer)
                                composer.endReplaceableGroup()
                                // hasUpdates picks one of two groups with different keys, so
                                // toggling it swaps the warning line for the up-to-date hint.
                                if (node.value.hasUpdates) {
                                    composer.startReplaceableGroup(2073977188)
                                    StatusLine(AppIcons.Refresh, "Mapbox has updates for this area", AppColors.current.warning, composer = composer)
                                    composer.endReplaceableGroup()
                                } else {
                                    composer.startReplaceableGroup(2074101529)
                                    HintText("Map is up to date", composer = composer)
                                    composer.endReplaceableGroup()
                                }
                                // The action row gets a remembered composable lambda built from
                                // first, which must be a MutableState, and the download state,
                                // using case 7 of OfflineMapActionsContent.
                                ActionRow(rememberComposableLambda(1031703865, true, OfflineMapActionsContent(first as MutableState<*>, node, 7)), composer = composer)
                            }
                            composer.endReplaceableGroup()
                        }
                        is InProgressStatus -> {
                            composer.startReplaceableGroup(1193604494)
                            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                                StatusLine(AppIcons.Warning, "Partly downloaded (${OfflineMapsManager.formatSize(node_.bytes)})", AppColors.current.warning, composer = composer)
                                HintText("Not ready for offline use until the download finishes", composer = composer)
                                // Unlike the completed branch, this row's content receives only
                                // first, through case 8 of StateActionContent.
                                ActionRow(rememberComposableLambda(329108026, true, StateActionContent(first as MutableState<*>, 8)), composer = composer)
                            }
                            composer.endReplaceableGroup()
                        }
                        is FailedStatus -> {
                            composer.startReplaceableGroup(1193622949)
                            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                // The message from FailedStatus is shown unchanged, in the danger
                                // color.
                                StatusLine(AppIcons.Warning, node_.message, AppColors.current.danger, composer = composer)
                                composer.startReplaceableGroup(205495108)
                                var nodeTemp = composer.rememberedValue()
                                if (nodeTemp == Composer.Empty) {
                                    // Remembered once like the other buttons' actions. Retry
                                    // reuses this MiscActions(8) instance on later compositions.
                                    nodeTemp = MiscActions(8)
                                    composer.updateRememberedValue(nodeTemp)
                                }
                                composer.endReplaceableGroup()
                                ActionButton("Retry", nodeTemp as () -> Unit, icon = AppIcons.Refresh, outlined = true, composer = composer)
                            }
                            composer.endReplaceableGroup()
                        }
                    }
                    // The closing note follows whichever status branch ran, so it is shown in
                    // every state.
                    MaterialText("Once installed the map renders in airplane mode anywhere inside the ANF boundary. Re-download to pick up a refreshed map", modifier = Modifier.padding(top = 18.dp), color = AppColors.current.textSecondary, style = MaterialLocals.current.body, composer = composer)
                } else composer.skipToGroupEnd()
            }
            else -> {
                // Fallback for any caseIndex outside 0 to 4, negative values included.
                @Suppress("UNCHECKED_CAST")
                val current = p1 as ColumnScope
                val composer = p2 as Composer
                @Suppress("UNCHECKED_CAST")
                val changed = p3 as Int
                if ((changed and 17) != 16 || !composer.skipping) {
                    MaterialText("Not in this build yet", color = AppColors.current.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold, composer = composer)
                    composer.startReplaceableGroup(-853753946)
                    // second must be a String here. An empty string hides the note, and the
                    // surrounding group keeps the slots consistent either way.
                    val note = second as String
                    if (note.isNotEmpty()) MaterialText(note, modifier = Modifier.padding(top = 2.dp), color = AppColors.current.textSecondary, fontSize = 15.sp, composer = composer)
                    composer.endReplaceableGroup()
                    // first must be an AppFeature, and its label names the feature in the
                    // sentence.
                    MaterialText("${(first as AppFeature).label} is available now in the iOS app", modifier = Modifier.padding(top = 6.dp), color = AppColors.current.textSecondary, fontSize = 14.sp, composer = composer)
                } else composer.skipToGroupEnd()
            }
        }
    }
}
