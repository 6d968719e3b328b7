package app.actions

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import app.audio.ui.AudioUiState
import app.audio.ui.UiActionHandler
import app.callbacks2.CallbackLambda
import app.callbacks2.ScreenContent
import app.icons.AppIcons
import app.icons.tabler.HomeIcons
import app.incident.ui.ToggleRow
import app.incident.ui2.ContentLambda
import app.model.AudioStream
import app.lazylist.SettingsScreenContent
import app.settings.AppSettings
import app.settings.SettingsStore
import kotlinx.coroutines.CoroutineScope

// The sections of the settings screen (StreamsScreen) and its dialogs, each drawn by the piece
// written for it: SettingsScreenContent, StreamSettingsSection, ScreenContent's About kind,
// ContentSection's terms, DialogContent's texts.

/** General: start screen, hand, appearance, switches and the settings file. */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun GeneralSettings(
    resourcesAvailable: State<Boolean>,
    settings: State<AppSettings>,
    exportLauncher: ActivityResultLauncher<String>,
    importLauncher: ActivityResultLauncher<Array<String>>,
    resultState: MutableState<Any?>,
) = SettingsScreenContent(1, null, resourcesAvailable as MutableState<Boolean>, settings, resultState, exportLauncher, importLauncher)

/** Streams: auto-manage, then each channel with its switch, activity and Keep for auto-added ones. */
@Composable
internal fun StreamSettings(
    onAutoManageChange: (Boolean) -> Unit,
    audioState: AudioUiState,
    settings: State<AppSettings>,
    onStreamEnabledChange: (String, Boolean) -> Unit,
    onKeep: (String) -> Unit,
    streamDetails: MutableState<StreamDetails?>,
) {
    ToggleRow(
        "Auto-Manage Channels",
        settings.value.autoManage,
        onAutoManageChange,
        "Adds a channel while it is active. Added by Auto-Manage. Removed after 30 minutes of silence",
    )
    val keep: (Any?) -> Unit = { stream -> onKeep((stream as AudioStream).url) }
    audioState.available.forEach { stream ->
        ToggleRow(stream.getShortNameOrDisplayName(), stream.url in audioState.enabledIds, { onStreamEnabledChange(stream.url, it) }) {
            // ScreenContent kind 7: the auto-added note with Keep, then the channel's activity card,
            // whose tap puts the channel's hours into streamDetails.
            ScreenContent(audioState, stream, keep, streamDetails, 7).invoke(this, currentComposer, 0)
        }
    }
}

/** Audio: auto-play and the stream delay. */
@Composable
internal fun ColumnScope.AudioSettings(settings: State<AppSettings>) = StreamSettingsSection(settings)

/** Maps: the offline map pack, a sub page of its own. */
@Composable
internal fun MapsSettings(subPage: MutableState<String?>) =
    IconActionRow(AppIcons.downloadIcon, "Offline Maps") { subPage.value = "offline-maps" }

/**
 * About: ScreenContent's About kind (text, links, version, update). [aboutInfo] shows the version
 * dialog that seven taps on the version row open, whose Reset opens [confirmDialogVisible]'s
 * confirmation; [info] holds an available update.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun ColumnScope.AboutSettings(
    context: Context,
    aboutInfo: State<Boolean>,
    confirmDialogVisible: MutableState<Boolean>,
    info: State<*>,
) = ScreenContent(context, aboutInfo as MutableState<Any?>, confirmDialogVisible, info, 8).invoke(this, currentComposer, 0)

/** The terms of use, as ContentSection shows them. */
@Composable
internal fun ColumnScope.TermsOfUseContent() = ContentSection.TERMS_OF_USE(this, currentComposer, 0)

/** The back row of a settings sub page. */
@Composable
internal fun SettingsHeader(title: String, onBack: () -> Unit) = IconActionRow(HomeIcons.back, title, onBack)

/** What a channel's activity card opens: its recordings per hour. */
typealias StreamDetails = PerHour

internal fun selectTheme(id: String) = SettingsStore.update { it.copy(theme = id) }

/** The export file was picked: the settings are written to it and the outcome put in [resultState]. */
internal fun onPermissionResult(context: Context, uri: Uri?, resultState: MutableState<Any?>) {
    CallbackLambda(context, resultState, 16)(uri)
}

/** The import file was picked: its text goes to [messageState], which asks to replace the settings. */
internal fun onDocumentResult(context: Context, uri: Uri?, messageState: MutableState<String?>, resultState: MutableState<Any?>) {
    UiActionHandler(context, messageState, resultState, 3)(uri)
}

/** Replace: the file's settings become this phone's; a file that isn't an export is refused. */
@Composable
internal fun MessageDialogConfirm(message: String, resultState: MutableState<Any?>, messageState: MutableState<String?>) =
    TextButton(onClick = {
        resultState.value = if (SettingsStore.importSettings(message)) "Imported" else "That file isn't an Angeles Intel settings file"
        messageState.value = null
    }) { Text("Replace") }

@Composable
internal fun MessageDismissButton(messageState: MutableState<String?>) =
    TextButton(onClick = { messageState.value = null }) { Text("Cancel") }

@Composable
internal fun MessageDialogText() = runLowered(DialogContent.REPLACE_SETTINGS)

/**
 * Reset: the confirmation's button, ContentLambda kind 10, whose tap (ClickAction 21) hides the
 * confirmation, puts every setting back to its default and syncs the push subscription.
 */
@Composable
internal fun ConfirmDialogButton(scope: CoroutineScope, visible: MutableState<Boolean>) =
    remember(scope, visible) { ContentLambda(scope, visible, 10) as (Any?, Any?) -> Any? }(currentComposer, 0)

@Composable
internal fun ConfirmDismissButton(visible: MutableState<Boolean>) =
    TextButton(onClick = { visible.value = false }) { Text("Cancel") }

@Composable
internal fun ConfirmDialogText() = runLowered(DialogContent.RESET_WARNING)

@Suppress("UNCHECKED_CAST")
@Composable
private fun runLowered(content: DialogContent) = remember(content) { content as (Any?, Any?) -> Any? }(currentComposer, 0)
