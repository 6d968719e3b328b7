package app.placeholder

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.incident.ui2.NoticeContent
import app.theme.AppColors

/** The fixed notice of [variant] ([NoticeContent]) as a list item, e.g. 7: "No units match". */
fun EmptyContent(colors: AppColors, variant: Int): @Composable LazyItemScope.() -> Unit =
    { NoticeContent(variant, colors)(this) }
