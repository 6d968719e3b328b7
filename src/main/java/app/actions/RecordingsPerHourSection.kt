/*
 * Lays out the per-hour card: a title row with a Done button, a heading, a 240dp canvas drawn by
 * HourlyBarChart, and a footer with the day's total. It also defines the two coordinate helpers
 * that HourlyBarChart uses to place every line, point and label. The chart and the pointer handler
 * share selectedIndex: touches write the selected index, and the chart reads it to draw its marker
 * and tooltip.
 */
package app.actions

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.incident.ui.OutlinedTextButton
import app.theme.AppColors

/**
 * Linear map of an index onto left..right, where index 0 gives left and lastIndex gives right;
 * with left 28, right 320 and lastIndex 23, index 12 lands near 180.3.
 */
fun xForIndex(
    left: Float,
    lastIndex: Int,
    right: Float,
    index: Int,
): Float = left + (right - left) * (index.toFloat() / lastIndex)

/**
 * Maps value -1 to bottom and hourCount to top; with bottom 200, top 26 and hourCount 12, value 5
 * gives 200 - 174 * 6/13, about 119.7.
 */
fun yForValue(
    bottom: Float,
    hourCount: Int,
    top: Float,
    value: Int,
): Float = bottom - (bottom - top) * ((value + 1).toFloat() / (hourCount + 1))

@Composable
fun RecordingsPerHourSection(
    colors: AppColors,
    counts: List<Int>,
    lastHour: Int,
    textMeasurer: TextMeasurer,
    labelStyle: TextStyle,
    chartStyle: PerHour,
    valueStyle: TextStyle,
    totalStyle: TextStyle,
    totalRecordings: Int,
    onClick: () -> Unit,
    selectedIndex: MutableState<Int?>,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .background(colors.surface, RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                chartStyle.name,
                Modifier.weight(1f),
                color = colors.text,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
            OutlinedTextButton(
                "Done",
                onClick,
            )
        }
        Text(
            "Recordings Per Hour",
            Modifier.padding(top = 8.dp, bottom = 12.dp),
            color = colors.text,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // Rebuilt only when a drawing input changes; selectedIndex is passed in but is not a key,
        // because the chart reads its current value on every draw.
        val chart = remember(counts, lastHour, colors, textMeasurer, labelStyle, chartStyle, valueStyle, totalStyle) {
            HourlyBarChart(
                counts,
                lastHour,
                colors,
                textMeasurer,
                labelStyle,
                chartStyle,
                valueStyle,
                selectedIndex,
                totalStyle,
            )
        }
        // pointerInput is keyed on counts, so when the list changes the gesture handler restarts
        // and clamps indices to the new size.
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(240.dp)
                .pointerInput(counts) { SelectionCollectionJob(counts, selectedIndex) },
        ) {
            chart(this)
        }
        Text(
            "$totalRecordings so far today, Pacific. Hours that have not happened yet are left off rather than drawn as zero",
            Modifier.padding(top = 12.dp),
            color = colors.accent,
            fontSize = 13.sp,
        )
    }
}
