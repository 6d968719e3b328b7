/*
 * Compose UI for a mile-marker feature: a full-width green banner, a dialog showing a coordinate
 * pair, and a preview call. The banner has two separate click targets, the message area calling
 * onTap and a round close button calling onClose. The dialog formats AprilFoolsNotice's latitude
 * and longitude into one string and passes it to MileMarkerContent along with the theme colors,
 * the clipboard manager and onDone. None of these functions keeps state of its own; every action
 * goes through the caller's callbacks.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.alert

import android.support.v4.media.session.a
import android.support.v4.media.session.b_2 as b
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import app.icons.tabler.HomeIcons
import app.theme.AppThemes
import androidx.compose.material3.Icon as AppIcon
import app.ui.AppText
import androidx.compose.material3.BasicAlertDialog as AlertDialog
import java.util.Locale

val backgroundColor = Color(0xFF006B40)

@Composable
fun showMileMarkerPrompt(onTap: () -> Unit, onClose: () -> Unit) {
    // The end padding is smaller than the start padding because the 40 dp close box already puts
    // (40 - 16) / 2 = 12 dp around its 16 dp icon.
    Row(
        modifier = Modifier.fillMaxWidth(1f)
            .background(backgroundColor, RectangleShape)
            .padding(start = 16.dp, top = 10.dp, end = 6.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this row all the width the close box leaves. Taps anywhere outside the
        // close box call onTap, and taps on the close box never reach onTap.
        Row(
            modifier = Modifier.weight(1f)
                .clickable(role = Role.Button, onClick = onTap)
                .semantics(mergeDescendants = false) { role = Role.Button },
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppIcon(imageVector = HomeIcons.marker, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.White)
            Column {
                AppText(text = "New: Mile Marker of the Day", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                AppText(text = "Tap to meet today's mile marker", color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp)
            }
        }
        // Clipping comes before clickable, so the ripple stays inside the shape. A 20 dp corner
        // radius on a 40 dp box makes the shape a full circle.
        Box(
            modifier = Modifier.size(40.dp)
                .clip(RoundedCornerShape(20.dp))
                .clickable(role = Role.Button, onClick = onClose)
                .semantics(mergeDescendants = false) { role = Role.Button },
            contentAlignment = Alignment.Center
        ) {
            AppIcon(imageVector = HomeIcons.close, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.White)
        }
    }
}

@Composable
fun showLocationDone(onDone: () -> Unit) {
    val themeColors = AppThemes.currentThemeColors()
    val clipboardManager = LocalClipboardManager.current
    // Locale.ROOT keeps a dot as the decimal separator whatever the device locale, so the comma
    // only separates the two values. For example, 12.5 and -3.25 become "12.500000, -3.250000".
    val str = String.format(Locale.ROOT, "%.6f, %.6f", AprilFoolsNotice.latitude, AprilFoolsNotice.longitude)
    // With the platform default width turned off, the content sets its own width. A dismiss
    // request calls onDone, the same callback passed into the content.
    AlertDialog(
        properties = DialogProperties(usePlatformDefaultWidth = false),
        onDismissRequest = onDone,
        content = { MileMarkerContent(themeColors, onDone, clipboardManager, str)(currentComposer, 1) }
    )
}

@Composable
fun showPreview() {
    b.a(Modifier.size(36.dp, 108.dp)) { }
}
