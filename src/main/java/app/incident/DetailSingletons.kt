package app.incident

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.incident.ui2.NoticeContent
import app.theme.currentThemeColors

/** Fixed content of the incident page. */
object DetailSingletons {
    /** The notice that transcripts are AI-generated. */
    @JvmField val transcriptNotice: @Composable ColumnScope.() -> Unit = { NoticeContent(2, currentThemeColors())(this) }
}
