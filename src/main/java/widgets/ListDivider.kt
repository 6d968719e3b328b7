package widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.incident.ui.Divider

/** The shared 1dp separator under the name the navigation chrome uses. */
@Composable
fun ListDivider(modifier: Modifier = Modifier) = Divider(modifier)
