/*
 * Implements many single-method callback interfaces in one class, choosing behaviour by the
 * integer kind and casting target to whatever type the chosen branch needs. Methods with several
 * branches switch on kind, while the rest ignore kind and treat target the same way every time.
 * The perform branches read or change an event store inside database transactions. Other branches
 * forward values to player listeners, update controller session state, or turn a response bundle
 * into a string or an IOException. A kind paired with a target of the wrong type fails with
 * ClassCastException at the cast.
 */
package app.callbacks

import android.content.Intent
import android.os.BaseBundle
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import android.view.Surface
import camera.CameraController
import collect.ValueLists
import com.mapbox.common.location.GetLocationCallback
import com.mapbox.common.location.Location
import com.mapbox.maps.CameraChanged
import com.mapbox.maps.CameraChangedCallback
import contexts.DeliveryContext
import cues.CueGroup
import eventstore.EventStore
import extractor.SampleEntry
import filters.StoreQuery
import futures.CompletedFuture
import geometry.ConfigHolder
import geometry.Offset
import guard.GuardedTask
import httpcall.HttpCall
import httpevents.CallListener
import httpevents.CallListenerFactory
import java.io.IOException
import java.util.concurrent.ScheduledFuture
import location.LocationConsumer
import mapping.CursorHandler
import metrics.ClientMetrics
import metrics.DropReason
import placement.ChannelState
import placement.PlacementScope
import player.EventFlags
import player.Events
import player.MediaMetadata
import player.PlayerListener
import player.Tracks
import relay.ValueSink
import routing.RouteBinding
import routing.ServiceResponse
import services.IntentCompleter
import services.MetricsBuilder
import services.PushRequest
import session.CommandResult
import session.ConnectionState
import session.ControllerImpl
import session.ControllerInfo
import session.ControllerTask
import session.LayoutResolver
import session.PlayerInfoUtil
import session.PlayerTask
import session.PlayerWrapper
import session.PositionInfo
import session.SessionHost
import session.SessionStub
import session.SessionTask
import session.SessionToken
import tasks.CompletionListener
import tasks.TaskContinuation
import tasks.TaskHandle
import timeline.TimelineEntry
import timeline.ValueEvent
import timeline.ValueTimeline
import transform.Transform
import util.IterationFinishedListener
import util.ListenerEvent
import util.MediaLog
import util.ValueConsumer

/**
 * Shared callback whose behaviour is selected by [kind].
 *
 * @param kind Selects which branch of each callback method runs.
 * @param target The object the selected branch works on.
 */
class TaskCallback(
    val kind: Int,
    val target: Any?,
) : GuardedTask,
    Transform,
    TaskContinuation,
    CompletionListener,
    ValueConsumer,
    IterationFinishedListener,
    ListenerEvent,
    GetLocationCallback,
    CallListenerFactory,
    ControllerTask,
    SessionTask,
    PlayerTask,
    CameraChangedCallback {

    /**
     * Builds kind 26 with the offset as target, so invoke adds the offset to a ChannelState's x
     * and y; the scope argument is not kept.
     */
    constructor(scope: PlacementScope?, offset: Offset?) : this(26, offset)

    /**
     * Builds kind 27 with only the response kept as target, so invoke copies the response code
     * into a ChannelState; the other arguments are not stored.
     */
    constructor(
        scope: PlacementScope?,
        route: RouteBinding?,
        response: ServiceResponse?,
        error: IOException?,
        retrying: Boolean,
    ) : this(27, response)

    /**
     * Passes the new camera state from each camera change straight to the controller held in
     * target.
     */
    override fun run(cameraChanged: CameraChanged) {
        val controller = target as CameraController
        val cameraState = cameraChanged.cameraState
        controller.update(cameraState)
    }

    /**
     * Null locations are dropped, so the consumer only ever receives a non-null location.
     */
    override fun run(location: Location?) {
        if (location != null) {
            (target as LocationConsumer).onLocation(location)
        }
    }

    /**
     * Every call gets the same listener instance, whatever call is passed.
     */
    override fun create(call: HttpCall?): CallListener = target as CallListener

    /**
     * Only a cast, with no conversion; input of any other type throws ClassCastException, and null
     * passes through.
     */
    override fun apply(input: Any?): Any? {
        return input as SampleEntry?
    }

    /**
     * Wraps the finished iteration's flags in an Events object and hands it to the listener.
     */
    override fun onIterationFinished(
        listener: Any?,
        flags: EventFlags?,
    ) {
        (listener as PlayerListener).onEvents(Events(flags))
    }

    /**
     * Kind 0 reads dropped-event metrics, kind 1 purges expired events, kind 2 clears dropped
     * counts and stamps the upload time, and any other kind reschedules stored contexts. In each
     * database branch, endTransaction in finally rolls the work back unless
     * setTransactionSuccessful was reached.
     */
    override fun perform(): Any? {
        return when (kind) {
            0 -> {
                val store = target as EventStore
                val builder = MetricsBuilder()
                builder.window = null
                builder.sourceMetrics = ArrayList()
                builder.globalMetrics = null
                builder.appNamespace = ""
                val metricsBySource = HashMap<Any?, Any?>()
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    // Each cursor row is folded through the CursorHandler into metricsBySource and
                    // the builder, and the value it returns is cast to ClientMetrics.
                    val metrics =
                        EventStore.readCursor(
                            database.rawQuery(
                                "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                                arrayOf(),
                            ),
                            CursorHandler(store, metricsBySource, builder, 3),
                        ) as ClientMetrics
                    // Marked successful only after the read finished; an exception above skips
                    // this, so endTransaction rolls back.
                    database.setTransactionSuccessful()
                    metrics
                } finally {
                    database.endTransaction()
                }
            }

            1 -> {
                val store = target as EventStore
                // For example, with now at 100000 and cleanUpAgeMs at 40000 the cutoff is 60000,
                // so only events stamped before 60000 count as expired.
                val cutoff = store.clock.now() - store.config.cleanUpAgeMs
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    // The same argument array feeds both the counting query and the delete, so the
                    // recorded drops and the deleted rows use one cutoff.
                    val args = arrayOf(cutoff.toString())
                    val cursor =
                        database.rawQuery(
                            "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args,
                        )
                    // Counting happens before the delete inside the same transaction, so the drop
                    // counts match the rows that are removed.
                    try {
                        // Record every expired event as dropped before deleting it
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        // Closed in finally so the cursor is released even if recording a drop
                        // throws.
                        cursor.close()
                    }
                    // delete returns the number of removed rows, which becomes this branch's
                    // result.
                    val deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    deleted
                } finally {
                    database.endTransaction()
                }
            }

            2 -> {
                // Reaches the store through the upload task rather than holding it directly.
                val store = (target as MetricsUploadTask).eventStore as EventStore
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    // Clearing the counts and stamping the upload time share one transaction, so
                    // both take effect or neither does.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.now())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                // This branch only has side effects, so it yields null.
                null
            }

            else -> {
                // Every context that loadContexts returns for this query is handed to the
                // scheduler with the same two extra arguments.
                val contextScheduler = target as ContextScheduler
                @Suppress("UNCHECKED_CAST")
                val contexts =
                    (contextScheduler.eventStore as EventStore).loadContexts(StoreQuery(1)) as Iterable<DeliveryContext>
                for (context in contexts) {
                    contextScheduler.scheduler.schedule(context, 1, false)
                }
                null
            }
        }
    }

    /**
     * The controller is ignored; only the player reaches the consumer.
     */
    override fun runWith(
        player: PlayerWrapper?,
        controller: ControllerInfo?,
    ) {
        (target as ValueConsumer).accept(player)
    }

    /**
     * The task runs only on a live host, and only then is a result sent back with the caller's
     * sequence number.
     */
    override fun execute(
        host: SessionHost,
        controller: ControllerInfo?,
        sequence: Int,
    ): Any? {
        if (!host.isReleased()) {
            val player = host.player
            (target as PlayerTask).runWith(player, controller)
            SessionStub.sendSessionResult(controller, sequence, CommandResult(0))
        }
        // A completed future comes back even when the host was released and nothing ran.
        return CompletedFuture.DONE
    }

    /**
     * Kind 9 appends to a timeline, kind 10 forwards to a sink, and any other kind sets the target
     * surface on the player passed in.
     */
    override fun accept(value: Any?) {
        when (kind) {
            9 -> {
                val event = value as ValueEvent
                val timeline = target as ValueTimeline
                // The entry stores the event's values after ValueLists.withDuration applies the
                // event duration to them.
                val entry = TimelineEntry(event.timeUs, ValueLists.withDuration(event.values, event.durationUs))
                timeline.entries.add(entry)
                val limit = timeline.limitUs
                // -9223372036854775807L marks an unset limit
                if (limit == -9223372036854775807L || event.timeUs >= limit) {
                    // For example, with limitUs 5000 an event at 4000 is stored but not published,
                    // while one at 5000 is stored and published.
                    timeline.publish(entry)
                }
            }

            10 -> {
                // A null value is forwarded to the sink unchanged.
                val event = value as ValueEvent?
                (target as ValueSink).publish(event)
            }

            else -> (value as PlayerWrapper).setVideoSurface(target as Surface?)
        }
    }

    /**
     * The task handle is ignored; only kind and target decide what completes.
     */
    override fun onComplete(task: TaskHandle?) {
        when (kind) {
            6 -> IntentCompleter.complete(target as Intent?)
            // Completes the request's pending task with a null result.
            7 -> (target as PushRequest).taskSource.trySetResult(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    /**
     * Kinds 13 to 19 pass target to the matching listener callback, kind 26 shifts a ChannelState
     * by an offset, and any other kind copies a response code.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            13 -> (listener as PlayerListener).onTracksChanged(target as Tracks?)
            16 -> (listener as PlayerListener).onCues(target as CueGroup?)
            17 -> (listener as PlayerListener).onValueChanged((target as ConfigHolder).config.value)
            18 -> (listener as PlayerListener).onMediaMetadataChanged(target as MediaMetadata?)
            19 -> (listener as PlayerListener).onCuesList(target as List<*>?)
            26 -> {
                val state = listener as ChannelState
                val x = state.x
                val offset = target as Offset
                // For example, x 10 and dx 3 give x 13; y is shifted by dy the same way.
                state.x = x + offset.dx
                state.y += offset.dy
            }

            else -> {
                val state = listener as ChannelState
                state.code = (target as ServiceResponse).code
            }
        }
    }

    /**
     * Kind 21 applies a connection result; any other kind applies a position update.
     */
    override fun handle(controller: ControllerImpl) {
        when (kind) {
            21 -> {
                val currentBinder = controller.sessionBinder
                val instance = controller.instance
                // A binder already set means a connection result was already applied, so a repeat
                // releases the controller instead of overwriting state.
                if (currentBinder != null) {
                    MediaLog.warn(
                        "MCImplBase",
                        "Cannot be notified about the connection result many times. Probably a bug or malicious app.",
                    )
                    instance.release()
                } else {
                    val state = target as ConnectionState
                    controller.sessionBinder = state.sessionBinder
                    controller.sessionCommands = state.sessionCommands
                    controller.playerCommandsFromSession = state.playerCommandsFromSession
                    controller.playerCommandsFromPlayer = state.playerCommandsFromPlayer
                    // The commands allowed by both the session and the player are stored and also
                    // used to resolve the custom layout.
                    val intersected =
                        ControllerImpl.intersectCommands(state.playerCommandsFromSession, state.playerCommandsFromPlayer)
                    controller.intersectedPlayerCommands = intersected
                    controller.customLayout = state.customLayout
                    controller.resolvedLayout =
                        LayoutResolver.resolve(state.customLayout, controller.sessionCommands, intersected)
                    controller.playerInfo = state.playerInfo
                    try {
                        // If the remote side cannot be linked for death notices, the controller is
                        // released and accepted is never signalled, although the fields assigned
                        // above stay set.
                        state.sessionBinder.asBinder().linkToDeath(controller.deathRecipient, 0)
                    } catch (e: RemoteException) {
                        instance.release()
                        return
                    }
                    val token = controller.token
                    val uid = token.impl.uid()
                    val packageName = token.impl.packageName()
                    val binder = state.sessionBinder
                    val extras = state.tokenExtras
                    val libraryVersion = state.libraryVersion
                    val interfaceVersion = state.interfaceVersion
                    // Combines the uid and package name of the controller's own token with the
                    // binder, versions and extras from the connection state.
                    controller.connectedToken =
                        SessionToken(uid, libraryVersion, interfaceVersion, packageName, binder, extras)
                    // Signalled last, after every field and the connected token are in place.
                    instance.notifyAccepted()
                }
            }

            else ->
                if (controller.isConnected() && controller.pendingUpdates.isEmpty()) {
                    // Updates arriving while the controller is disconnected or has pending updates
                    // are dropped.
                    val current = controller.playerInfo.positionInfo
                    val currentTime = current.eventTimeMs
                    val update = target as PositionInfo
                    // Only apply a newer position that refers to the same item
                    if (currentTime < update.eventTimeMs && PlayerInfoUtil.sameItem(update, current)) {
                        // For example, a current event time of 1000 is replaced by an update at
                        // 1200 for the same item, but an update at 900 is ignored.
                        controller.playerInfo = controller.playerInfo.withPositionInfo(update)
                    }
                }
        }
    }

    /**
     * Turns the response bundle into a string or an IOException, checking registration_id first,
     * then unregistered, then error.
     */
    @Throws(Exception::class)
    override fun then(task: TaskHandle): Any? {
        val result: BaseBundle? = task.getResult(IOException::class.java) as Bundle?
        if (result == null) {
            // A missing bundle is reported as service not available.
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        val registrationId = result.getString("registration_id")
        if (registrationId != null) {
            return registrationId
        }
        val unregistered = result.getString("unregistered")
        if (unregistered != null) {
            return unregistered
        }
        val error = result.getString("error")
        // The error value RST gets its own message; any other error text becomes the exception
        // message as it is.
        if ("RST" == error) {
            throw IOException("INSTANCE_ID_RESET")
        }
        if (error != null) {
            throw IOException(error)
        }
        // A bundle with none of the expected keys is logged with a Throwable so the stack trace
        // appears, then reported as service not available.
        Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
        throw IOException("SERVICE_NOT_AVAILABLE")
    }
}
