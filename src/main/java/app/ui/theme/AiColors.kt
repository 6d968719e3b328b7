package app.ui.theme

import androidx.compose.ui.graphics.Color

/** What AI corrected or estimated is marked in this violet. */
val AiColor = Color(0xFFAF52DE)
val AiChipColor = AiColor
