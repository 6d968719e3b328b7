/*
 * Bridges an editor to the platform input method. It keeps the current EditorValue, copies it into
 * each live RecordingInputConnection, and tells the input method manager about selection changes,
 * extracted text and restarts. Start, show, hide and stop requests are not run directly. They are
 * queued in commands and handed to a choreographer-backed executor, with at most one dispatch
 * scheduled at a time. Layout data for cursor-anchor reports sits in cursorAnchorController under
 * its lock: updateState wipes it and updateTextLayoutResult refills it, so layout passed before a
 * state change is dropped by that change.
 */
package app.ime

import android.graphics.Rect
import android.view.Choreographer
import android.view.View
import app.collection.ObjectVector
import app.concurrent.ChoreographerExecutor
import app.field.OffsetMapper
import app.geometry.FloatRect
import app.geometry.TransformMatrix
import app.ime.internal.InputConnectionInitializer
import app.ime.platform.InputMethodManagerHolder
import app.ime.util.toExtractedText
import app.text.SelectionRange
import app.text.TextLayout
import app.ui.DeferredAction
import app.ui.PositionCalculator
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlin.math.roundToInt

/**
 * Must be constructed on a thread with a Looper, because Choreographer.getInstance() needs one to
 * build the executor.
 */
internal class TextInputSession(
    val view: View,
    positionCalculator: PositionCalculator
) : TextInputService {

    /**
     * Set by the full startInput overload and cleared by stopInput.
     */
    var editorHasFocus = false
    /**
     * Rounded from notifyFocusedRect; stopInput resets it to null.
     */
    var focusedRect: Rect? = null

    /** Pending command dispatch; non-null while a dispatch is scheduled on the executor. */
    var pendingDispatch: DeferredAction? = null

    val inputMethodManager = InputMethodManagerHolder(view)
    val executor = ChoreographerExecutor(1, Choreographer.getInstance())
    var onEditCommand: (List<EditCommand>) -> Unit = InputDefaults.initialEditCommand
    var onImeActionPerformed: (ImeAction) -> Unit = InputDefaults.initialImeAction
    var state = EditorValue(4, SelectionRange.Zero, "")
    var imeOptions = EditorOptions.Default
    /**
     * Held weakly, so connections the system has let go are not kept alive; entries whose get()
     * returns null are skipped.
     */
    val connections = ArrayList<WeakReference<RecordingInputConnection>>()
    /**
     * Built on first access only; with LazyThreadSafetyMode.NONE that first access must not race
     * across threads.
     */
    val baseInputConnection = lazy(LazyThreadSafetyMode.NONE, InputConnectionInitializer(27, this))
    val cursorAnchorController = CursorAnchorController(positionCalculator, inputMethodManager)
    val commands = ObjectVector(arrayOfNulls<TextInputCommand>(16))

    override fun updateState(oldValue: EditorValue?, newValue: EditorValue) {
        // Compares against the previous state before it is replaced below, so it tells whether
        // selection or composition moved.
        val needUpdateSelection =
            !(state.selection == newValue.selection && state.composition == newValue.composition)
        state = newValue
        for (index in 0 until connections.size) {
            connections[index].get()?.state = newValue
        }
        // Clears the stored layout data under the controller's lock, so layout matching the old
        // value is not used to build cursor info.
        val controller = cursorAnchorController
        synchronized(controller.lock) {
            controller.value = null
            controller.offsetMapper = null
            controller.layout = null
            controller.toRootTransform = InputDefaults.noTransform
            controller.innerBounds = null
            controller.decorationBounds = null
        }
        // Same value as before, so only a selection or composition shift needs reporting; for
        // example, a move from 1..1 to 2..2 with no composition sends updateSelection(2, 2, -1,
        // -1).
        if (oldValue == newValue) {
            if (needUpdateSelection) {
                val selectionStart = newValue.selection.min
                val selectionEnd = newValue.selection.max
                // -1 reports that there is no composition range.
                val compositionStart = state.composition?.min ?: -1
                val compositionEnd = state.composition?.max ?: -1
                inputMethodManager.manager.value.updateSelection(
                    inputMethodManager.view,
                    selectionStart,
                    selectionEnd,
                    compositionStart,
                    compositionEnd
                )
                return
            }
        } else {
            // A text change, or a composition change with the same selection, needs a fresh connection
            if (oldValue != null && (oldValue.content.text != newValue.content.text ||
                        (oldValue.selection == newValue.selection && oldValue.composition != newValue.composition))
            ) {
                // A restart makes the input method reconnect and reread the value instead of
                // patching the old connection, e.g. text "ab" becoming "abc".
                inputMethodManager.manager.value.restartInput(inputMethodManager.view)
                return
            }
            // Reached when only the selection changed or oldValue is null: each live, active
            // connection gets the new state and the input method is told about it.
            for (index in 0 until connections.size) {
                val connection = connections[index].get()
                if (connection != null) {
                    val value = state
                    // Inactive connections are left untouched here.
                    if (connection.isActive) {
                        connection.state = value
                        if (connection.monitorsExtractedText) {
                            // Sent only when the connection asked to monitor extracted text, using
                            // that connection's token.
                            inputMethodManager.manager.value.updateExtractedText(
                                inputMethodManager.view,
                                connection.extractedTextToken,
                                value.toExtractedText()
                            )
                        }
                        val compositionStart = value.composition?.min ?: -1
                        val compositionEnd = value.composition?.max ?: -1
                        inputMethodManager.manager.value.updateSelection(
                            inputMethodManager.view,
                            value.selection.min,
                            value.selection.max,
                            compositionStart,
                            compositionEnd
                        )
                    }
                }
            }
        }
    }

    override fun startInput() {
        sendInputCommand(TextInputCommand.StartInput)
    }

    override fun startInput(
        value: EditorValue,
        options: EditorOptions,
        onEditCommand: (List<EditCommand>) -> Unit,
        onImeActionPerformed: (ImeAction) -> Unit
    ) {
        editorHasFocus = true
        state = value
        imeOptions = options
        this.onEditCommand = onEditCommand
        this.onImeActionPerformed = onImeActionPerformed
        sendInputCommand(TextInputCommand.StartInput)
    }

    override fun showSoftwareKeyboard() {
        sendInputCommand(TextInputCommand.ShowKeyboard)
    }

    override fun updateTextLayoutResult(
        value: EditorValue,
        offsetMapper: OffsetMapper,
        layout: TextLayout,
        toRootTransform: (TransformMatrix) -> Unit,
        innerBounds: FloatRect,
        decorationBounds: FloatRect
    ) {
        val controller = cursorAnchorController
        synchronized(controller.lock) {
            controller.value = value
            controller.offsetMapper = offsetMapper
            controller.layout = layout
            controller.toRootTransform = toRootTransform
            controller.innerBounds = innerBounds
            controller.decorationBounds = decorationBounds
            // Reports at once only if an immediate update was requested or monitoring is on;
            // otherwise the data is just stored.
            if (controller.pendingImmediateUpdate || controller.monitorUpdates) {
                controller.sendCursorAnchorInfo()
            }
        }
    }

    override fun notifyFocusedRect(rect: FloatRect) {
        // Each edge is rounded to the nearest pixel, e.g. 10.5 to 11 and 10.4 to 10.
        focusedRect = Rect(
            rect.left.roundToInt(),
            rect.top.roundToInt(),
            rect.right.roundToInt(),
            rect.bottom.roundToInt()
        )
        // Without an open connection, bring the focused area into view directly
        if (connections.isEmpty()) {
            val focused = focusedRect
            if (focused != null) {
                // Passes a copy so the stored focusedRect object is not shared with the view.
                view.requestRectangleOnScreen(Rect(focused))
            }
        }
    }

    override fun hideSoftwareKeyboard() {
        sendInputCommand(TextInputCommand.HideKeyboard)
    }

    override fun stopInput() {
        editorHasFocus = false
        // Callbacks are swapped for the stopped defaults now, before the queued StopInput is
        // dispatched.
        onEditCommand = InputDefaults.stoppedEditCommand
        onImeActionPerformed = InputDefaults.stoppedImeAction
        focusedRect = null
        sendInputCommand(TextInputCommand.StopInput)
    }

    /** Queues a command and schedules a dispatch if none is pending yet. */
    fun sendInputCommand(command: TextInputCommand) {
        // Commands keep their call order in the queue. While pendingDispatch is non-null, later
        // calls only join the queue and no second dispatch is scheduled.
        commands.add(command)
        if (pendingDispatch == null) {
            val dispatch = DeferredAction(9, this)
            executor.execute(dispatch)
            pendingDispatch = dispatch
        }
    }
}
