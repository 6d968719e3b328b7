package app.timelapse

import androidx.compose.runtime.Composable
import app.theme.AppColors

// The header and rows that CallbackLambda 5 lays out in a lazy list. Nothing in this code base
// creates that lambda kind or a row, and what the list showed is not here: the pieces show nothing.

/** One row of that list. */
class RowItem

/** The list's header, over all its [rows]. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ListHeader(colors: AppColors, rows: List<RowItem>) = Unit

/** One [row] of the list. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ListRow(row: RowItem, colors: AppColors) = Unit
