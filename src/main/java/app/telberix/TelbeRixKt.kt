/*
 * Compose pieces for picking among ListScreen items: a title bar, a close bar, a side rail of
 * tiles, and a bottom panel that lists the items or switches into drag-to-reorder mode. Callers
 * own the selected item and the item order; these functions report user choices only through
 * onSelect, onReorder and the dismiss callbacks. AnimatedReorderPanel holds a single local flag
 * that picks between plain ItemRow rows and ReorderableColumn. ReorderableColumn works on a local
 * copy of the order while a drag runs and hands the result back when the drag ends. Every piece
 * takes its colors from rememberThemeColors and sizes its rows with RowHeight and CompactHeight.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.telberix

import O0.p
import com.ralmevan.angelesintel.R
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import icons.CheckIcon
import icons.CloseIcon
import icons.CollapseIcon
import icons.DragHandleIcon
import icons.FullscreenIcon
import kotlin.math.roundToInt
import theme.ThemeColors
import theme.rememberThemeColors
import widgets.ListDivider

/**
 * Height of each panel row and also the slot size for ReorderableColumn's drag math, where it is
 * converted to pixels to map a drag offset to an index, so changing it changes both the look and
 * the reorder steps.
 */
internal val RowHeight = 52.dp
/**
 * Shared bar height for TitleSection and CloseBar.
 */
internal val CompactHeight = 56.dp

/**
 * Lays out the top bar from four slots: a dismiss button shown only when onDismiss is non-null,
 * the logo (hidden in fullscreen), a single-line title, and the fullscreen and collapse buttons.
 * alwaysExpanded only picks which of the two slot orders is used.
 */
@Composable
internal fun TitleSection(title: String, fullscreen: Boolean, onMinimize: () -> Unit, onToggleFullscreen: () -> Unit, onDismiss: (() -> Unit)?, alwaysExpanded: Boolean) {
    val colors = rememberThemeColors()
    val actionsSlot = @Composable {
        Row(verticalAlignment = Alignment.CenterVertically) {
            LabeledIcon(colors, FullscreenIcon, "Fullscreen", onToggleFullscreen)
            LabeledIcon(colors, CollapseIcon, "Collapse", onMinimize)
        }
    }
    val dismissSlot = @Composable {
        if (onDismiss != null) LabeledIcon(colors, CloseIcon, "Dismiss", onDismiss)
    }
    val logoSlot = @Composable {
        if (!fullscreen) AppLogo()
    }
    // The extra 6dp start padding applies only in the collapsed order with no dismiss button,
    // where the logo or title would otherwise be the first child, giving 12dp in total at the
    // start.
    Row(
        Modifier
            .fillMaxWidth()
            .background(colors.background)
            .height(CompactHeight)
            .padding(horizontal = 6.dp)
            .then(if (onDismiss == null && !alwaysExpanded) Modifier.padding(start = 6.dp) else Modifier),
        Arrangement.spacedBy(6.dp),
        Alignment.CenterVertically
    ) {
        val titleSlot = @Composable { Text(title, maxLines = 1) }
        // The slot order is mirrored between the two layouts
        if (alwaysExpanded) {
            actionsSlot()
            titleSlot()
            logoSlot()
            dismissSlot()
        } else {
            // When onDismiss is null this slot emits nothing, so the logo, or the title in
            // fullscreen, becomes the first child.
            dismissSlot()
            logoSlot()
            titleSlot()
            actionsSlot()
        }
    }
}

/**
 * letterSize is taken in dp for both the size and the corner radius, which is 22.5% of it: the
 * default 32 gives 7.2dp corners, and the rail's 44 gives 9.9dp.
 */
@Composable
private fun AppLogo(modifier: Modifier = Modifier, letterSize: Int = 32) {
    val drawable = painterResource(R.drawable.logos_background)
    val shape = RoundedCornerShape(letterSize.dp * 0.225f)
    Image(drawable, "Northwind Atlas", modifier.size(letterSize.dp).clip(shape))
}

/**
 * A bar with one 44dp circular close button; show does not hide anything, it only moves the button
 * to the end when true and to the start when false.
 */
@Composable
internal fun CloseBar(
    show: Boolean,
    onClose: () -> Unit
) {
    val colors = rememberThemeColors()

    Column(
        Modifier.fillMaxWidth().background(colors.background)
    ) {
        Row(
            Modifier.fillMaxWidth().height(CompactHeight).padding(horizontal = 6.dp),
            if (show) Arrangement.End else Arrangement.Start,
            Alignment.CenterVertically
        ) {
            Box(
                Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .clickable(role = Role.Button, onClick = onClose)
                    .semantics { role = Role.Button },
                contentAlignment = Alignment.Center
            ) {
                Icon(CloseIcon, null, Modifier.size(26.dp), colors.text)
            }
        }
        // A 1dp line in the divider color under the bar.
        Box(Modifier.fillMaxWidth().height(1.dp).background(colors.divider))
    }
}

/**
 * One tile of the side rail; the icon has no description of its own, so the tile's semantics carry
 * the short label and the selected state for accessibility.
 */
@Composable
internal fun SelectableItem(
    item: ListScreen,
    isSelected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    val colors = rememberThemeColors()
    // A selected tile gets the primary color at 22% alpha behind it; the clip is applied first so
    // the tint, ripple and click area all follow the 12dp rounded shape.
    Column(
        modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (isSelected) colors.primary.copy(alpha = 0.22f) else Color.Transparent)
            .clickable(role = Role.Tab, onClick = onClick)
            .semantics {
                contentDescription = item.shortLabel
                selected = isSelected
            }
            .padding(horizontal = 4.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            item.icon,
            null,
            Modifier.size(26.dp),
            colors.primary
        )
        Text(
            item.shortLabel,
            color = colors.primary,
            fontSize = 12.sp,
            fontWeight = FontWeight.p,
            textAlign = TextAlign.Center,
            lineHeight = 14.sp,
            maxLines = 1
        )
    }
}

/**
 * A fixed 84dp rail showing the logo and then one tile per item, in list order.
 */
@Composable
internal fun ItemList(
    items: ArrayList<ListScreen>,
    current: ListScreen,
    onSelect: (ListScreen) -> Unit
) {
    val colors = rememberThemeColors()
    // The safe-drawing insets are applied before verticalScroll, so the whole scroll area stays
    // inside the system bars and cutouts instead of scrolling under them.
    Column(
        Modifier
            .width(84.dp)
            .fillMaxHeight()
            .background(colors.card)
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .verticalScroll(rememberScrollState())
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppLogo(Modifier.padding(bottom = 6.dp), 44)
        for (item in items) {
            // Selection is decided by equality with current, so two equal items in the list would
            // both be shown as selected.
            val isSelected = item == current
            val rowModifier = Modifier
                .padding(horizontal = 6.dp)
                .fillMaxWidth()
                .heightIn(min = 64.dp)
            SelectableItem(item, isSelected, rowModifier) { onSelect(item) }
        }
    }
}

/**
 * A full-width panel row: the icon, the title taking the remaining width, and a check mark only on
 * the selected row.
 */
@Composable
internal fun ItemRow(item: ListScreen, isSelected: Boolean, onClick: () -> Unit) {
    val colors = rememberThemeColors()
    // In a dark theme the icon uses the text color instead of the item's own color.
    val tint = if (colors.isDark) colors.text else item.color
    Row(
        Modifier
            .fillMaxWidth()
            .height(RowHeight)
            .clickable(role = Role.Tab, onClick = onClick)
            .semantics { selected = isSelected }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Icon(item.icon, null, Modifier.size(24.dp), tint)
        Text(item.title, Modifier.weight(1f), colors.text, fontSize = 17.sp, maxLines = 1)
        if (isSelected) Icon(CheckIcon, null, Modifier.size(18.dp), colors.accent)
    }
}

/**
 * Shows a dimmed scrim and a bottom sheet that slides in and out over 220ms. The sheet either
 * lists the items for selection or shows ReorderableColumn, switched by a button at its bottom.
 */
@Composable
internal fun AnimatedReorderPanel(
    show: Boolean,
    items: ArrayList<ListScreen>,
    current: ListScreen,
    onSelect: (ListScreen) -> Unit,
    onReorder: (List<ListScreen>) -> Unit,
    onDismiss: () -> Unit
) {
    val colors = rememberThemeColors()
    // Remembered outside AnimatedVisibility, so the mode survives while the sheet animates out.
    val reorderMode = remember { mutableStateOf(false) }

    // Runs again on every change of show; clearing the flag on hide means the sheet always reopens
    // in list mode.
    LaunchedEffect(show) {
        if (!show) reorderMode.value = false
    }

    // Back is only intercepted while the sheet is shown: the first press leaves reorder mode, and
    // a second press dismisses.
    if (show) {
        BackHandler {
            if (isExpanded(reorderMode)) reorderMode.value = false else onDismiss()
        }
    }

    AnimatedVisibility(
        show,
        enter = fadeIn(tween(220)),
        exit = fadeOut(tween(220))
    ) {
        // Tapping anywhere on the scrim dismisses the sheet; it sits behind the sheet, so taps on
        // the sheet do not reach it.
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)).clickable(onClick = onDismiss))
    }

    // Aligned within the caller's Box
    AnimatedVisibility(
        show,
        with(BoxScopeInstance) { Modifier.align(Alignment.BottomCenter) },
        enter = slideInVertically(tween(220)) { it },
        exit = slideOutVertically(tween(220)) { it }
    ) {
        Column(Modifier.fillMaxWidth().background(colors.card)) {
            if (isExpanded(reorderMode)) {
                ReorderableColumn(items, onReorder)
            } else {
                for (item in items) {
                    // Choosing a row reports the selection first and then closes the sheet.
                    ItemRow(item, item == current) {
                        onSelect(item)
                        onDismiss()
                    }
                }
            }
            // The label shows what pressing the button leads to: "Reorder" in list mode and "Done"
            // while reordering.
            ActionButton(if (isExpanded(reorderMode)) "Done" else "Reorder") {
                reorderMode.value = !reorderMode.value
            }
        }
    }
}

private fun isExpanded(expanded: MutableState<Boolean>): Boolean = expanded.value

/**
 * A drag-to-reorder list whose rows are placed absolutely by y offset. Dragging the handle moves
 * one row with the pointer and swaps it into a new slot as the pointer crosses slot boundaries.
 * The new order is reported once, when the drag ends.
 */
@Composable
internal fun ReorderableColumn(items: ArrayList<ListScreen>, onReorder: (List<ListScreen>) -> Unit) {
    val colors = rememberThemeColors()
    // Keyed on the items instance: a new list passed in resets the working order, while the same
    // instance keeps the local order, even after onReorder.
    val order = remember(items) { mutableStateOf<List<ListScreen>>(items) }
    val draggedItem = remember { mutableStateOf<ListScreen?>(null) }
    val dragOffsetY = remember { mutableFloatStateOf(0f) }

    // Slot height in pixels; every offset and index calculation below uses this value.
    val rowHeight = with(LocalDensity.current) { RowHeight.toPx() }

    // The height is fixed at the row count times RowHeight because the rows are positioned by
    // offset and do not take part in column layout.
    Box(Modifier.fillMaxWidth().height(RowHeight * order.value.size)) {
        // Keyed by item: a row keeps its drag gesture when a swap moves it to another slot.
        for (item in order.value) key(item) {
            // The row's current slot, which changes whenever a drag swaps items in order.
            val idx = order.value.indexOf(item)
            val isDragged = draggedItem.value == item
            // Rows that are not being dragged slide to their new slot top, idx times rowHeight,
            // whenever a swap changes their index.
            val animatedY by animateFloatAsState(idx * rowHeight, label = "row")
            // The dragged row follows the pointer, the others animate to their slot
            val y = if (isDragged) dragOffsetY.floatValue else animatedY
            // The dragged row is given a higher zIndex so it draws above the rows it passes over.
            Row(
                Modifier
                    .offset { IntOffset(0, y.roundToInt()) }
                    .zIndex(if (isDragged) 1f else 0f)
                    .fillMaxWidth()
                    .height(RowHeight)
                    .background(if (isDragged) colors.softShadow else colors.background)
                    .semantics { contentDescription = "${item.title} ${idx + 1}/${order.value.size}" }
                    .padding(start = 16.dp),
                Arrangement.spacedBy(14.dp),
                Alignment.CenterVertically
            ) {
                Icon(item.icon, null, Modifier.size(24.dp), if (colors.isDark) colors.text else item.color)
                Text(item.title, Modifier.weight(1f), colors.text, fontSize = 17.sp, maxLines = 1)
                Box(
                    Modifier
                        .size(RowHeight)
                        .pointerInput(item) {
                            // Only the handle box takes drag gestures. onDragStart pins the offset
                            // to the row's slot top. Each onDrag step adds the vertical delta and
                            // rounds the offset to a slot: with rowHeight 100px, a row starting at
                            // index 1 with 100 pixels of offset dragged down by 160 reaches 260,
                            // which rounds to 3 and is clamped to lastIndex 2 in a three-item
                            // list. A cancelled drag clears the dragged row but does not call
                            // onReorder.
                            detectDragGestures(
                                onDragStart = {
                                    draggedItem.value = item
                                    dragOffsetY.floatValue = order.value.indexOf(item) * rowHeight
                                },
                                onDragEnd = {
                                    draggedItem.value = null
                                    onReorder(order.value)
                                },
                                onDragCancel = { draggedItem.value = null },
                                onDrag = { change, dragAmount ->
                                    change.consume()
                                    dragOffsetY.floatValue += dragAmount.y
                                    val from = order.value.indexOf(item)
                                    val to = (dragOffsetY.floatValue / rowHeight).roundToInt()
                                        .coerceIn(0, order.value.lastIndex)
                                    if (to != from) {
                                        // removeAt runs before add, so to is an index into the
                                        // shortened list, which puts the item exactly at to:
                                        // moving from 0 to 2 in [A,B,C] removes A to get [B,C],
                                        // then adds it at 2 to get [B,C,A].
                                        order.value = order.value.toMutableList().apply { add(to, removeAt(from)) }
                                    }
                                }
                            )
                        }
                        .semantics { role = Role.Image },
                    contentAlignment = Alignment.Center
                ) {
                    // The drag handle icon is drawn in the muted color, so it looks secondary to
                    // the row's own icon.
                    Icon(DragHandleIcon, null, Modifier.size(20.dp), colors.muted)
                }
            }
            // Each divider sits at the bottom edge of its row's target slot, using idx rather than
            // the animated y, so it jumps to the new slot at once while the row slides.
            ListDivider(
                Modifier
                    .offset { IntOffset(0, ((idx + 1) * rowHeight).roundToInt()) }
                    .padding(start = 56.dp)
            )
        }
    }
}

/**
 * A text button in the accent color; clipping before clickable keeps the ripple inside its 6dp
 * rounded corners.
 */
@Composable
private fun ActionButton(text: String, onClick: () -> Unit) {
    val colors = rememberThemeColors()
    Text(
        text,
        Modifier
            .clip(RoundedCornerShape(6.dp))
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 10.dp),
        color = colors.accent,
        fontSize = 17.sp,
        fontWeight = FontWeight.p
    )
}

/**
 * A 44dp circular icon button; the label is exposed only through semantics because the icon itself
 * has no description.
 */
@Composable
private fun LabeledIcon(colors: ThemeColors, icon: ImageVector, label: String, onClick: () -> Unit) {
    Box(
        Modifier
            .size(44.dp)
            .clip(CircleShape)
            .clickable(role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center
    ) {
        Icon(icon, null, Modifier.size(26.dp), colors.text)
    }
}
