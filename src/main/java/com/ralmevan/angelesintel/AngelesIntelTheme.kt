package com.ralmevan.angelesintel

import androidx.compose.runtime.Composable
import app.theme.AppThemeContent

/** The app theme under the name MainActivity uses. */
@Composable
fun AngelesIntelTheme(content: @Composable () -> Unit) = AppThemeContent(content)
