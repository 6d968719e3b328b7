package app.maps

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.actions.ComposeLambdas
import app.actions.LoadSettingsTask
import app.callbacks2.HomeSections
import app.incident.ui2.OfflineMapSectionContent
import app.offline.OfflineMapsManager

/**
 * The offline maps sub page of the settings: OfflineMapSectionContent's pack page over the
 * manager's state, read from the tile store when the page opens. Its Delete buttons raise
 * [deleteDialog], which asks before the pack is removed (HomeSections 9 and 10).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun OfflineMapsScreen() {
    val context = LocalContext.current
    LaunchedEffect(Unit, block = LoadSettingsTask(context.applicationContext, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    val state = OfflineMapsManager.stateFlow.collectAsState() as MutableState<Any?>
    val deleteDialog = remember { mutableStateOf(false) }
    Column {
        val content = remember { OfflineMapSectionContent(state, deleteDialog, 4) }
        content(this, currentComposer, 0)
    }
    if (deleteDialog.value) {
        val dialogState = deleteDialog as MutableState<Any?>
        AlertDialog(
            onDismissRequest = { deleteDialog.value = false },
            confirmButton = { HomeSections(dialogState, 9)() },
            dismissButton = { HomeSections(dialogState, 10)() },
            title = { (ComposeLambdas.ENTER_TRANSITION as (Composer, Int) -> Unit)(currentComposer, 0) },
            text = { (ComposeLambdas.EXIT_TRANSITION as (Composer, Int) -> Unit)(currentComposer, 0) },
        )
    }
}
