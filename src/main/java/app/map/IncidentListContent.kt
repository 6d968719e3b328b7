/*
 * Fills the space with the theme surface color and lists the site's cameras, starting at index and
 * titled with the site name. The list's callback flips the shared expanded flag.
 */
package app.map

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.AppColors
import app.timelapse.CameraListContent

@Composable
fun IncidentListContent(colors: AppColors, site: CameraSite, index: Int, expanded: MutableState<Boolean>) {
    Box(modifier = Modifier.fillMaxSize().background(colors.surface), contentAlignment = Alignment.TopStart) {
        CameraListContent(site.cameras, index, null, null, site.name, { expanded.value = !expanded.value })
    }
}
