package app.ui

import androidx.compose.runtime.Composable
import app.util2.AppUtils

/**
 * Whether a side-by-side list/detail layout puts the list first (on the left): it sits on the
 * controls' side, left unless the handedness setting is "right".
 */
@Composable
fun isListPaneFirst(): Boolean = !AppUtils.isRightAligned()
