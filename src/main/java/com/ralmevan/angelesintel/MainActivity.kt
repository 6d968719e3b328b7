/*
 * Hosts the whole Compose UI and turns launch and later intents into a section name that the
 * scaffold opens. The section lives in observable state, so setting it from onNewIntent recomposes
 * the scaffold with the new section. A "lightning" intent also updates settings and queues a map
 * target on the map view model, then sends the user to the map. Keeping the screen on is toggled
 * through window flags.
 */
package com.ralmevan.angelesintel

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import android.view.WindowManager
import app.callbacks2.ConfigLambda
import app.settings.AppSettings
import map.MapTarget
import map.MapViewModel
import app.settings.SettingsStore as Settings

class MainActivity : ComponentActivity() {
    /**
     * Holds the section named by the launching or newest intent; null when none was given.
     */
    val section = mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Decide the initial section before the first frame composes; later intents go through
        // onNewIntent instead.
        section.value = intent?.let { resolveSection(it) }

        setContent {
            AngelesIntelTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    // Reading section.value inside the composition makes any later change to it
                    // recompose the scaffold.
                    MainScaffold(initialSection = section.value)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only switches section when the intent names one.
        resolveSection(intent)?.let { section.value = it }
    }

    /** Keeps the screen on while [on]; the scaffold follows the keep-awake setting. */
    fun setKeepAwake(on: Boolean) {
        // FLAG_KEEP_SCREEN_ON only applies while this window is visible.
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Returns null when the intent has no "section" extra, so callers keep the current section.
     */
    fun resolveSection(intent: Intent): String? {
        val sectionName = intent.getStringExtra("section") ?: return null
        if (sectionName == "lightning") {
            Settings.update { ConfigLambda(0)(it) as AppSettings }
            // The provider returns the view model held in this activity's store, creating it on
            // first use.
            val viewModel = ViewModelProvider(
                viewModelStore,
                defaultViewModelProviderFactory,
                defaultViewModelCreationExtras
            )[MapViewModel::class]

            // A missing or non-numeric coordinate becomes null and is passed to MapTarget as null.
            val lat = intent.getStringExtra("lat")?.toDoubleOrNull()
            val lon = intent.getStringExtra("lon")?.toDoubleOrNull()
            viewModel.pendingMapTarget.value = MapTarget(lat, lon)
            // Lightning intents always open the map section.
            return "map"
        }
        return sectionName
    }
}
