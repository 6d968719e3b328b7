package app.sources

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.SourceInfo

/** The source line under a list of [feed] (lowered entry: composer and changed flags last). */
@Suppress("UNCHECKED_CAST")
fun SourceFooter(info: SourceInfo, feed: String, composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = {
        Text("Source of $feed: ${info.name}", Modifier.padding(16.dp), style = MaterialTheme.typography.bodySmall)
    }
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
}
