/*
 * Shows the site alert, the mile marker prompt with its follow-up dialog, and a terms dialog above
 * the sections. Two effects start work once: a startup sync after the playback task, and a poller
 * that writes the alert text into siteAlert, which the column shows whenever it is non-null.
 */
package com.ralmevan.angelesintel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import app.alert.AprilFoolsNotice
import app.alert.showLocationDone
import app.alert.showMileMarkerPrompt
import app.callbacks2.RecentEntriesPoller
import app.callbacks2.StartupSyncJob
import app.callbacks2.StateResetAction
import app.callbacks2.playbackSuspendTask
import app.cronet.proxy.Screens
import app.incident.ui.HighlightBox
import app.terms.TermsAcceptance
import app.theme.currentThemeColors
import kotlinx.coroutines.launch

/**
 * What the scaffold shows above the sections at start: the terms of use while the stored
 * acknowledgement is not the current version (an unsent receipt is sent again), the site alert
 * polled from the site settings, and the April Fools mile marker notice with its dialog.
 */
@Composable
fun StartNotices() {
    val colors = currentThemeColors()
    val scope = rememberCoroutineScope()
    // Holds a String or null; null shows no alert box.
    val siteAlert = remember { mutableStateOf<Any?>(null) }
    // Read with == true, so any value other than true keeps the dialog hidden.
    val mileMarker = remember { mutableStateOf<Any?>(false) }
    // The terms dialog shows while this value is true.
    val needsTerms by TermsAcceptance.acceptedFlow.collectAsState()
    val aprilFools by AprilFoolsNotice.state.collectAsState()

    // Keyed on Unit, so this runs once per entry into composition, not on each recomposition; the
    // two calls run in order in one coroutine.
    LaunchedEffect(Unit) {
        playbackSuspendTask()
        StartupSyncJob()()
    }
    LaunchedEffect(Unit) { RecentEntriesPoller(siteAlert)() }

    Column {
        (siteAlert.value as String?)?.let { alert ->
            HighlightBox(color = colors.accent) { Text(alert, color = colors.textPrimary, fontSize = 14.sp) }
        }
        if (AprilFoolsNotice.shouldShowNotice(aprilFools)) {
            // Remembered so the same action survives recomposition.
            val onTap = remember { StateResetAction(mileMarker, 4) }
            showMileMarkerPrompt({ onTap() }, AprilFoolsNotice::markSeen)
        }
    }
    // The dialog's callback sets the flag back to false, which closes it.
    if (mileMarker.value == true) showLocationDone { mileMarker.value = false }
    if (needsTerms) {
        // Back and outside taps are off and onDismissRequest does nothing, so only Accept ends the
        // dialog, once markAccepted makes needsTerms false.
        AlertDialog(
            onDismissRequest = {},
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
            title = { Text("Terms of Use") },
            text = { Column(Modifier.verticalScroll(rememberScrollState())) { Screens.showTermsOfUse(null, currentComposer, 0, 1) } },
            confirmButton = { TextButton(onClick = { scope.launch { TermsAcceptance.markAccepted() } }) { Text("Accept") } },
        )
    }
}
