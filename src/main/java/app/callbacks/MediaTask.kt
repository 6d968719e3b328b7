/*
 * Runs one of many small deferred actions as a Runnable, chosen by an integer kind, so a single
 * class can be posted to handlers, executors and futures for unrelated jobs. Each instance carries
 * an untyped target and argument that run() casts to the types the selected branch expects; a
 * mismatch surfaces as a ClassCastException when the task runs. The branches cover job completion,
 * completing task sources, player state updates, media session and controller wiring, DRM and
 * audio events, profile installation scheduling, and camera moves on a map. No state is shared
 * between instances; each branch reads and mutates only the objects it was handed.
 */
package app.callbacks

import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.os.ResultReceiver
import android.util.Log
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.messaging.FirebaseMessaging
import com.mapbox.bindgen.Expected
import com.mapbox.common.BatteryMonitorObserver
import com.mapbox.common.LifecycleMonitorAndroid
import com.mapbox.common.LifecycleState
import com.mapbox.common.LifecycleUtils
import com.mapbox.common.MovementInfo
import com.mapbox.common.MovementModeObserver
import com.mapbox.common.battery.AndroidBatteryMonitor
import com.mapbox.common.movement.AndroidMovementMonitor
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import app.util.Logger2
import app.util.CounterSource
import app.feed.PlaybackViewModel
import app.incident.ui2.PlaybackViewModel as IncidentPlaybackViewModel
import app.incident.ui2.ConsumerWrapper
import app.map.AircraftMapController
import tasks.TaskHandle
import media.MediaItemInfo
import media.Timeline
import player.PlayerImpl
import player.PlaylistEntry
import player.PositionInfo
import player.PlayerMessage
import player.PlayerException
import player.ConnectionParams
import player.CombinedTimeline
import session.ClientConnection
import session.MediaControllerCompatBridge
import session.ResultDispatcher
import session.ResponseUtils
import session.ControllerRegistry
import session.ExchangeContext
import session.LegacySessionStub
import session.ControllerKey
import session.MediaSessionCallbackProxy
import session.SessionResult
import session.MediaControllerHolder
import session.MediaSessionImpl
import session.FutureSupplier
import session.SessionInterface
import compat.CallbackAdapter
import compat.CallbackRecord
import compat.MediaControllerHolderCompat
import compat.ServiceHolder
import compat.SessionPackageInfo
import analytics.EventRunnable
import audio.AudioEvent
import audio.MapboxMapHolder
import audio.AudioEventRunnable
import audio.AudioRendererHolder
import drm.DrmSessionReference
import source.MediaInfoHolder
import source.SourceFactory
import source.SourceHolder
import profile.ProfileInstallerTask
import profile.HandlerCompat
import playlist.MediaPlayerHolder
import helpers.ComposeNodeHelpers
import async.TaskCompletionSource
import mediasource.PeriodId
import consumers.IntConsumer
import futures.FutureCallbackHolder
import futures.CancelFlag
import futures.CancelableFuture
import futures.ResultFuture
import concurrent.FutureUtils
import playback.UpdateInfo
import controller.CallbackRegistration
import functions.LayerConfigurator
import java.util.Random
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

/**
 * Holds the receiver and payload for one deferred action; kind selects the branch in run(), and
 * target and argument must be of the types that branch casts them to.
 */
class MediaTask(
    val target: Any?,
    val argument: Any?,
    val kind: Int
) : Runnable {

    /**
     * Unchecked casts are needed because target and argument are stored as Any? and only the
     * branch knows their real types.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any kind not matched by 0 to 28 falls through to the last branch, so an unexpected kind
        // is treated as a movement-monitor call.
        when (kind) {
            0 -> {
                // JobInfoSchedulerService
                val jobService = target as JobInfoSchedulerService
                val params = argument as JobParameters
                // The false flag tells the job scheduler the job does not need rescheduling.
                jobService.jobFinished(params, false)
            }

            1 -> {
                // FirebaseMessaging
                val message = target as FirebaseMessaging
                val tcs = argument as TaskCompletionSource<Any?>
                try {
                    // blockingGetToken() blocks the running thread, so this kind must run off the
                    // main thread; any exception it throws fails the task source instead of
                    // escaping.
                    tcs.setResult(message.blockingGetToken())
                } catch (e: Exception) {
                    tcs.setException(e)
                }
            }

            2 -> {
                // TaskHandle
                val taskHandle = target as TaskHandle
                val tcs = argument as TaskCompletionSource<Any?>
                try {
                    // Same pattern as kind 1: the computed value or thrown exception completes the
                    // task source, so waiters always get an outcome.
                    tcs.setResult(taskHandle.computeResult())
                } catch (e: Exception) {
                    tcs.setException(e)
                }
            }

            3 -> {
                // CounterSource
                val counterSource = target as CounterSource
                val consumer = argument as IntConsumer
                consumer.accept(counterSource.getCount())
            }

            4 -> {
                // FutureCallbackHolder
                val future = target as FutureCallbackHolder
                val callback = argument as CancelableFuture
                // The dependent future is cancelled only when the holder's value is a CancelFlag;
                // any other value leaves it untouched, and false means it is not interrupted.
                if (future.value is CancelFlag) {
                    callback.cancel(false)
                }
            }

            5 -> {
                // PlayerImpl
                val impl = target as PlayerImpl
                val updateInfo = argument as UpdateInfo
                // Each update carries how many pending operations it acknowledges; only when the
                // counter drops to zero is the update applied, e.g. 2 pending minus 1 acked leaves
                // 1 and nothing is applied yet.
                impl.pendingOperationAcks -= updateInfo.operationAcks
                val episode = impl.pendingOperationAcks

                // The discontinuity flag and reason are stored before the zero check so a
                // discontinuity in an intermediate update is not lost when a later update reaches
                // zero.
                if (updateInfo.positionDiscontinuity) {
                    impl.pendingDiscontinuityReason = updateInfo.discontinuityReason
                    impl.pendingDiscontinuity = true
                }

                if (episode == 0) {
                    val positionInfo = updateInfo.playbackInfo as PositionInfo
                    val timeline = positionInfo.timeline
                    // When the timeline goes from non-empty to empty, the masked window index and
                    // position are reset, since they no longer point to any window.
                    if (!impl.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        impl.maskingWindowIndex = -1
                        impl.maskingWindowPositionMs = 0L
                    }

                    if (!timeline.isEmpty()) {
                        val playlist = (timeline as CombinedTimeline).timelines.asList()
                        // The combined timeline must have one child per playlist snapshot, because
                        // each child is assigned to the snapshot at the same index below.
                        Logger2.checkState(playlist.size == impl.mediaSourceHolderSnapshots.size)

                        for (i in playlist.indices) {
                            (impl.mediaSourceHolderSnapshots[i] as PlaylistEntry).timeline = playlist[i] as Timeline
                        }
                    }

                    val hasSeekingSource = impl.pendingDiscontinuity
                    var positionDiscontinuity = true
                    // Stays at this value (one above Long.MIN_VALUE) whenever no position
                    // discontinuity is reported.
                    var startPositionUs = -9223372036854775807L

                    if (hasSeekingSource) {
                        // A pending discontinuity is dropped when the period is unchanged and its
                        // start equals the current position, so no jump is reported for a seek
                        // that lands where playback already is.
                        if (positionInfo.periodId == impl.playbackInfo.periodId &&
                            positionInfo.discontinuityStartPositionUs == impl.playbackInfo.positionUs
                        ) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            if (!timeline.isEmpty() && !positionInfo.periodId.isAd()) {
                                val window = impl.period
                                timeline.getPeriodByUid(positionInfo.periodId.periodUid, window)
                                // For a non-ad period the period-relative start is turned into a
                                // window position, e.g. a start of 2,000,000 µs in a period placed
                                // 500,000 µs into its window gives 2,500,000 µs.
                                startPositionUs = positionInfo.discontinuityStartPositionUs + window.positionInWindowUs
                            } else {
                                startPositionUs = positionInfo.discontinuityStartPositionUs
                            }
                        }
                    } else {
                        positionDiscontinuity = false
                    }

                    // The flag is cleared before updatePlaybackInfo so the next batch of
                    // acknowledgements starts without a stale discontinuity.
                    impl.pendingDiscontinuity = false
                    impl.updatePlaybackInfo(
                        positionInfo,
                        1,
                        positionDiscontinuity,
                        impl.pendingDiscontinuityReason,
                        startPositionUs,
                        -1,
                        false
                    )
                }
            }

            6 -> {
                // PlayerMessage
                val message = argument as PlayerMessage
                try {
                    // Synchronizes on the message before delivering it, and skips it if cancelled
                    if (synchronized(message) { message.isCanceled }) return
                    try {
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        // Marking in finally ensures waiters on the message are released even if
                        // the target's handler throws.
                        message.markAsProcessed(true)
                    }
                } catch (e: PlayerException) {
                    Logger2.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    // After logging, the checked player error is rethrown unchecked so it still
                    // reaches the thread running this task.
                    throw RuntimeException(e)
                }
            }

            7 -> {
                // MediaControllerCompatBridge
                val bridge = target as MediaControllerCompatBridge
                val callback = argument as CallbackRecord

                // The registration is created and stored on the bridge before the null check
                // below, so it is set even when registering the callback then throws.
                val registration = CallbackRegistration(bridge.context, callback)
                bridge.controllerCompat = registration

                val cb = bridge.controllerCallback
                var handler = bridge.owner.applicationHandler

                if (cb == null) {
                    throw IllegalArgumentException("callback must not be null")
                }

                // A callback already in the set is only warned about; the framework and binder
                // registration run only on the first add.
                if (!(registration.registeredCallbacks as MutableSet<Any?>).add(cb)) {
                    Log.w("MediaControllerCompat", "the callback has already been registered")
                } else {
                    if (handler == null) {
                        // With no application handler, a Handler bound to the current thread's
                        // looper is used, so this thread must have one.
                        handler = Handler()
                    }
                    cb.setHandler(handler)
                    val compatHolder = registration.impl as MediaControllerHolderCompat
                    compatHolder.controllerFwk.registerCallback(cb.frameworkCallback, handler)
                    // The lock guards callbackMap and pendingCallbacks against concurrent updates
                    // while the extra binder is checked.
                    synchronized(compatHolder.lock) {
                        val binder = compatHolder.sessionToken.getExtraBinder()
                        if (binder != null) {
                            val adapter = CallbackAdapter(cb)
                            compatHolder.callbackMap[cb] = adapter
                            cb.extraCallback = adapter
                            try {
                                binder.registerCallbackListener(adapter)
                                // After the binder accepts the listener, message 13 is posted to
                                // the callback's handler.
                                cb.postToHandler(13, null, null)
                            } catch (e: RemoteException) {
                                Log.e("MediaControllerCompat", "Dead object in registerCallback.", e)
                            }
                        } else {
                            cb.extraCallback = null
                            // Without an extra binder yet, the callback is queued in
                            // pendingCallbacks rather than registered through an adapter.
                            compatHolder.pendingCallbacks.add(cb)
                        }
                    }
                }
            }

            8 -> {
                // ClientConnection
                val connection = target as ClientConnection
                val needsConfirmation = argument as ResultDispatcher
                // Dispatch is skipped for a released connection, so nothing reaches a client that
                // has gone away.
                if (!connection.released) {
                    needsConfirmation.dispatch(connection)
                }
            }

            9 -> {
                // MediaSessionImpl
                val session = target as MediaSessionImpl
                val future = argument as FutureCallbackHolder
                val result = session.evaluate()
                // The evaluated session value completes the holder for whoever waits on it.
                future.set(result)
            }

            10 -> {
                // MediaSessionImpl
                val runnable = argument as Runnable
                // Used by the secondary constructor, which stores the given task as the argument
                // so this branch simply runs it.
                runnable.run()
            }

            11 -> {
                // MediaSessionImpl
                val session = target as MediaSessionImpl
                val compat = session.sessionCompatHolder
                val legacyStub = argument as LegacySessionStub

                // The stub is installed as the player and gets the callback proxy as listener
                // before any player info is read from it, so later changes are observed.
                session.playerWrapper = legacyStub
                val callbackProxy = MediaSessionCallbackProxy(session, legacyStub)
                legacyStub.addListener(callbackProxy)
                session.playerListener = callbackProxy

                try {
                    // A RemoteException from the remote callback is logged and the rest of the
                    // setup still runs.
                    compat.remoteCallback.onPlayerChanged(0, legacyStub)
                } catch (e: RemoteException) {
                    Logger2.logError("MediaSessionImpl", "Exception in using media1 API", e)
                }

                val activityHelper = compat.sessionCompat
                // The session is set active before the listener check.
                activityHelper.impl.sessionFwk.setActive(true)
                // No active listeners are expected at this point
                val iterator = activityHelper.activeListeners.iterator()
                if (iterator.hasNext()) {
                    // Any registered active listener at this point causes an exception built from
                    // the iterator, aborting the rest of this setup.
                    throw ComposeNodeHelpers.unexpectedElement(iterator)
                }

                session.playerInfo = legacyStub.createPlayerInfo()

                session.updateAvailableCommands(legacyStub.getAvailableCommands())
            }

            12 -> {
                // Custom command result
                val future = target as ResultFuture
                val receiver = argument as ResultReceiver
                // A null result fails checkNotNull; a cancelled future is answered with result
                // code 1, and failure or interruption with -1, so the receiver always gets a
                // reply.
                val sessionResult = try {
                    val result = future.value as SessionResult?
                    Logger2.checkNotNull("SessionResult must not be null", result)
                    result!!
                } catch (e: CancellationException) {
                    Logger2.logWarning("MediaSessionLegacyStub", "Custom command cancelled", e)
                    SessionResult(1)
                } catch (e: ExecutionException) {
                    Logger2.logWarning("MediaSessionLegacyStub", "Custom command failed", e)
                    SessionResult(-1)
                } catch (e: InterruptedException) {
                    Logger2.logWarning("MediaSessionLegacyStub", "Custom command failed", e)
                    SessionResult(-1)
                }
                receiver.send(sessionResult.resultCode, sessionResult.extras)
            }

            13 -> {
                // Media button intent
                val session = target as MediaSessionImpl
                var currentControllerInfo = session.getMediaButtonControllerInfo()
                val intent = argument as Intent

                if (currentControllerInfo == null) {
                    val packageName = intent.component?.packageName
                        ?: "androidx.media3.session.MediaSessionService"
                    currentControllerInfo = ExchangeContext(
                        SessionPackageInfo(packageName, -1, -1),
                        1004001300, 6, false,
                        null,
                        Bundle.EMPTY
                    )
                }

                // An intent the session does not handle is only logged; nothing else happens.
                if (!session.handleMediaButtonIntent(currentControllerInfo, intent)) {
                    Logger2.log("MSessionService", "Ignored unrecognized media button intent.")
                }
            }

            14 -> {
                // ControllerRegistry
                val controllerRegistry = target as ControllerRegistry
                val controllerKey = argument as ControllerKey

                // The future is removed first so no other caller can reuse or release it again.
                val removedFuture = controllerRegistry.controllerFutures.remove(controllerKey) as CancelableFuture?

                if (removedFuture != null && !removedFuture.cancel(false)) {
                    val mediaController = try {
                        FutureUtils.getDone(removedFuture) as MediaControllerHolder
                    } catch (e: CancellationException) {
                        Logger2.logWarning("MediaController", "MediaController future failed (so we couldn't release it)", e)
                        // The owner's pending controller is cleared even when the future failed,
                        // matching the clear below on the normal path.
                        controllerKey.owner.pendingController = null
                        return
                    } catch (e: ExecutionException) {
                        Logger2.logWarning("MediaController", "MediaController future failed (so we couldn't release it)", e)
                        controllerKey.owner.pendingController = null
                        return
                    }
                    mediaController.release()
                }

                // Reached whether or not a controller was released, so the owner never keeps a
                // pending controller after this task.
                controllerKey.owner.pendingController = null
            }

            15 -> {
                // ResponseUtils
                val responseUtils = target as ResponseUtils
                val callback = argument as SessionInterface
                val binder = callback.asBinder()
                val deathMonitor = responseUtils.connectedControllersManager

                // The controller is found by its callback binder; an unknown binder is ignored.
                val controllerInfo = deathMonitor.getController(binder)
                if (controllerInfo != null) {
                    deathMonitor.removeController(controllerInfo)
                }
            }

            16 -> {
                // ResponseUtils
                val responseUtils = target as ResponseUtils
                val controllerInfo = argument as ExchangeContext
                // Disconnects the given controller through the connected-controllers manager.
                responseUtils.connectedControllersManager.disconnectController(controllerInfo)
            }

            17 -> {
                // AudioRendererHolder
                val renderer = target as AudioRendererHolder
                val params = argument as ConnectionParams

                // Synchronizes on the params before reporting the event
                synchronized(params) {}
                val listener = renderer.listener
                val analyticsCollector = listener.player.analyticsCollector
                // The event is stamped with the time for the currently reading media period, read
                // from the queue tracker at send time.
                analyticsCollector.sendEvent(
                    analyticsCollector.generateEventTime(
                        analyticsCollector.mediaPeriodQueueTracker.readingMediaPeriod as PeriodId
                    ),
                    1013,
                    EventRunnable(8)
                )
            }

            18 -> {
                // ServiceHolder
                val audioEvent = argument as AudioEvent
                val serviceHolder = target as ServiceHolder
                val mapHolder = serviceHolder.instance as MapboxMapHolder
                val dispatcher = mapHolder.eventDispatcher
                val handler = dispatcher.handler
                // Without a handler on the dispatcher the audio event is dropped.
                if (handler != null) {
                    handler.post(AudioEventRunnable(dispatcher, audioEvent, 2))
                }
            }

            19 -> {
                // DrmSessionReference
                val drmSessionReference = target as DrmSessionReference
                val mediaPeriodInfo = argument as MediaItemInfo
                val dispatcher = drmSessionReference.manager
                // A session is acquired only while the manager has outstanding prepare calls and
                // this reference is not released; playbackLooper must be non-null here.
                if (dispatcher.prepareCallsCount != 0 && !drmSessionReference.isReleased) {
                    drmSessionReference.session = dispatcher.acquireSession(
                        dispatcher.playbackLooper!!,
                        drmSessionReference.eventDispatcher,
                        mediaPeriodInfo,
                        false
                    )
                    // Adding the reference lets the manager track it among its pre-acquired
                    // sessions.
                    dispatcher.preacquiredSessionReferences.add(drmSessionReference)
                }
            }

            20 -> {
                // SourceHolder
                val sourceHolder = target as SourceHolder
                val mediaContent = argument as MediaInfoHolder
                val state = sourceHolder.holder.instance as SourceFactory
                // The bundle keyed by the media URL must exist, since a null lookup fails the
                // cast.
                val holder = state.tracker.playlistBundles[mediaContent.url] as MediaPlayerHolder
                holder.reload(true)
            }

            21 -> {
                // ProfileInstallerInitializer
                val context = argument as Context

                // From API 28 an async handler on the main looper is created; older versions use a
                // plain main-looper Handler.
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    HandlerCompat.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }

                // The delay is 5000 plus a random value below 1000, so the install task starts
                // between 5000 and 5999 ms from now.
                val startInMs = Random().nextInt(Math.max(1000, 1)) + 5000
                handler.postDelayed(
                    ProfileInstallerTask(context, 0),
                    startInMs.toLong()
                )
            }

            22 -> {
                // IncidentPlaybackViewModel
                val incViewModel = target as IncidentPlaybackViewModel
                val controllerInfo = argument as FutureSupplier
                // get() on the supplier returns the controller; the listener is attached before
                // the controller is stored on the view model.
                val playerHolder = controllerInfo.get() as MediaControllerHolder

                val consumer = ConsumerWrapper(incViewModel, 0)
                playerHolder.addListener(consumer)
                incViewModel.controller = playerHolder
            }

            23 -> {
                // MediaPlayerHolder
                val mediaPlayerHolder = target as MediaPlayerHolder
                // The pending flag is cleared before load so a load triggered from within it is
                // not treated as still pending.
                mediaPlayerHolder.loadPending = false
                mediaPlayerHolder.load(argument as Uri)
            }

            24 -> {
                // AircraftMapController: zooms in on a single spot, else fits the camera to all points
                val points = target as ArrayList<Point>

                // The list must not be empty, as max() and min() below throw on an empty list.
                val longitudes = points.map { it.longitude() }
                val latitudes = points.map { it.latitude() }

                val controller = argument as AircraftMapController
                // Points within 1.0E-5 degrees on both axes count as one spot, e.g. two points
                // 0.000003 apart in each axis.
                if (longitudes.max() - longitudes.min() < 1.0E-5 &&
                    latitudes.max() - latitudes.min() < 1.0E-5
                ) {
                    // Zoom rises by 2 capped at 18, e.g. 15 becomes 17 and 17.5 becomes 18.
                    val cameraOptions = CameraOptions.Builder()
                        .center(points[0])
                        .zoom(minOf(18.0, controller.mapView.getMapboxMap().cameraState.zoom + 2))
                        .build()
                    controller.flyTo(cameraOptions, 500L)
                } else {
                    // Padding scales with screen density, e.g. density 2.0 gives 160 on every
                    // edge.
                    val padding = controller.density * 80.0
                    // The camera is fitted to the bounding box corners with bearing and pitch 0;
                    // any failure computing it is swallowed and the camera does not move.
                    runCatching {
                        controller.mapView.getMapboxMap().cameraForCoordinates(
                            listOf(
                                Point.fromLngLat(longitudes.min(), latitudes.min()),
                                Point.fromLngLat(longitudes.max(), latitudes.max())
                            ),
                            CameraOptions.Builder()
                                .bearing(0.0)
                                .pitch(0.0)
                                .build(),
                            EdgeInsets(padding, padding, padding, padding),
                            16.0,
                            null
                        )
                    }.getOrNull()?.let { cameraOptions ->
                        controller.flyTo(cameraOptions, 500L)
                    }
                }
            }

            25 -> {
                // PlaybackViewModel
                val playbackViewModel = target as PlaybackViewModel
                val controllerProvider = argument as FutureSupplier
                val holder = controllerProvider.get() as MediaControllerHolder
                // The listener is attached and now-playing refreshed before the controller is
                // stored on the view model.
                val mediaPlayerHolder = ConsumerWrapper(playbackViewModel, 1)
                holder.addListener(mediaPlayerHolder)
                playbackViewModel.updateNowPlaying()
                playbackViewModel.player = holder
            }

            26 -> {
                // LifecycleMonitorAndroid
                LifecycleMonitorAndroid.b(target as Map.Entry<*, *>, argument as LifecycleState)
            }

            27 -> {
                // LifecycleUtils
                LifecycleUtils.c(target as LayerConfigurator, argument as LifecycleState)
            }

            28 -> {
                // AndroidBatteryMonitor
                AndroidBatteryMonitor.a(target as BatteryMonitorObserver, argument as Expected<*, *>)
            }

            else -> {
                // AndroidMovementMonitor
                AndroidMovementMonitor.a(target as MovementModeObserver, argument as MovementInfo)
            }
        }
    }

    /**
     * Builds a kind 10 task whose argument is the given runnable, so run() just executes it;
     * controllerInfo is not stored.
     */
    constructor(session: MediaSessionImpl, controllerInfo: ExchangeContext, task: Runnable) : this(session, task, 10)

}
