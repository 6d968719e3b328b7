/*
 * Runs a started service that shows one notification for live audio streams held by StreamManager
 * and keeps that notification in step with them. onCreate builds the media controller around a
 * main-looper handler and publishes both the handler and the service instance. Each start intent
 * may pause, resume or stop streams, then updateNotification re-reads StreamManager to choose a
 * title, the actions and the foreground state, or stops the service when nothing is left.
 * onDestroy undoes what onCreate set up and removes the notification.
 */
package com.ralmevan.angelesintel.audio

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.os.Looper
import com.ralmevan.angelesintel.MainActivity
import com.ralmevan.angelesintel.R
import app.util.AndroidVersion
import common.Checks
import app.livestream.LooperHandler
import app.livestream.StreamManager
import media.ControllerKey
import media.MediaStyleCompat
import media.PendingIntentWrapper
import notifications.ForegroundServiceCompat
import notifications.ForegroundServiceCompatApi34
import notifications.NotificationAction
import notifications.NotificationBuilder
import notifications.ServiceForegroundCompat
import playback.PlaybackDefaults
import support.CallbackRegistration
import support.ServiceCallback
import app.util2.AppUtils
import v4.PlaybackListener

class LiveAudioService : Service() {

    /**
     * Media controller created in onCreate and released in onDestroy; while it is null,
     * updateNotification does nothing.
     */
    var player: ControllerKey? = null
    /**
     * Main-looper handler shared with StreamManager.controller for the life of the service.
     */
    var handler: LooperHandler? = null

    override fun onCreate() {

        super.onCreate()

        handler = LooperHandler(Looper.getMainLooper())

        val openApp = Intent(this, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        val provider =
            PlaybackListener()

        val contentIntent =
            PendingIntent.getActivity(
                this,
                0,
                openApp,
                PendingIntent.FLAG_IMMUTABLE
            )

        /* On API 31+ the session activity has to start an activity. */
        if (AndroidVersion.sdkInt >= 31) {
            Checks.checkArgument(PendingIntentWrapper.isActivity(contentIntent))
        }

        // handler is assigned just above, so the non-null assertion holds here.
        player = ControllerKey(
            this,
            "live",
            handler!!,
            contentIntent,
            PlaybackDefaults.emptyLayout,
            provider,
            CallbackRegistration(5, ServiceCallback(this))
        )

        // Lets StreamManager reach the main-looper handler; onDestroy sets it back to null.
        StreamManager.controller = handler

        // Exposes the running service through the companion object; onDestroy clears it only if it
        // still points here.
        instance = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // A null intent or an unknown action changes no stream and only refreshes the
        // notification.
        when (intent?.action) {
            ACT_PAUSE -> StreamManager.suspendAll()
            ACT_PLAY  -> StreamManager.resumePending()
            ACT_STOP  -> StreamManager.stopAll()
        }

        updateNotification()

        // After the process is killed, the system does not recreate the service on its own.
        return START_NOT_STICKY
    }

    fun updateNotification() {
        // Returns without effect before onCreate has run or after onDestroy.
        val controller = player ?: return

        // hasActive decides the title prefix, the Pause or Play action, the ongoing flag and
        // whether the service stays in the foreground.
        val hasActive  = StreamManager.activeStreams.keys.toList().isNotEmpty()
        val hasPending = StreamManager.pendingStreams.isNotEmpty()

        /* Tear down only when nothing is playing and nothing is waiting to resume. */
        if (!hasActive && !hasPending) {
            stopSelf()
            return
        }

        val nm = getSystemService(NotificationManager::class.java)

        // Creates the channel on the first call only; later calls find it and skip this.
        if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    "Live audio",
                    NotificationManager.IMPORTANCE_LOW
                ).apply {
                    description = "Shown while live radio channels are playing"
                    setShowBadge(false)
                }
            )
        }

        /* Fall back to the pending channels while none is active yet. */
        val activeChannels = StreamManager.activeChannels
        val displayedChannels =
            if (activeChannels.isNotEmpty()) activeChannels
            else StreamManager.pendingChannels

        // For example, ["Jazz"] gives "Live: Jazz" and three channels give "Live: 3 channels"; if
        // both channel lists are empty, the else branch gives "Live: 0 channels".
        val title =
            if (displayedChannels.size == 1) {
                "Live: ${displayedChannels[0]}"
            } else {
                "Live: ${displayedChannels.size} channels"
            }

        // Lists every displayed channel, for example "Jazz · News".
        val body = displayedChannels.joinToString(" · ")

        val notification =
            NotificationBuilder(this, CHANNEL_ID)
                .apply {

                    this.notification.icon = R.drawable.ic_launcher_foreground

                    // While paused, "Live: Jazz" becomes "Paused · Jazz" and "Live: 3 channels"
                    // becomes "Paused · 3 channels".
                    contentTitle = NotificationBuilder.limitText(
                        if (!hasActive) "Paused · " + title.removePrefix("Live: ") else title
                    )
                    contentText = NotificationBuilder.limitText(body)

                    // Uses the same activity, flags and request code 0 as the content intent built
                    // in onCreate.
                    contentIntent =
                        PendingIntent.getActivity(
                            this@LiveAudioService,
                            0,
                            Intent(
                                this@LiveAudioService,
                                MainActivity::class.java
                            ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                            PendingIntent.FLAG_IMMUTABLE
                        )

                    // Always holds two entries: Pause when something is active, otherwise Play,
                    // followed by Stop.
                    val builtActions =
                        if (hasActive) {

                            listOf(
                                NotificationAction(
                                    0,
                                    "Pause",
                                    AppUtils.createServicePendingIntent(
                                        this@LiveAudioService,
                                        ACT_PAUSE,
                                        2
                                    )
                                )
                            )
                        } else {

                            listOf(
                                NotificationAction(
                                    0,
                                    "Play",
                                    AppUtils.createServicePendingIntent(
                                        this@LiveAudioService,
                                        ACT_PLAY,
                                        3
                                    )
                                )
                            )
                        } +
                                NotificationAction(
                                    0,
                                    "Stop",
                                    AppUtils.createServicePendingIntent(
                                        this@LiveAudioService,
                                        ACT_STOP,
                                        1
                                    )
                                )

                    builtActions.forEach { actions.add(it) }

                    setStyle(
                        MediaStyleCompat(controller)
                            .apply {
                                // Indexes 0 and 1 name both entries of builtActions, the Pause or
                                // Play action and then Stop.
                                compactViewActions = intArrayOf(0, 1)
                            }
                    )

                    /* Swiping the notification away stops playback */
                    this.notification.deleteIntent = AppUtils.createServicePendingIntent(
                        this@LiveAudioService,
                        ACT_STOP,
                        4
                    )

                    /* Ongoing only while something is playing */
                    setFlag(2, hasActive)
                    silent = true
                    category = "transport"
                    visibility = 1
                    foregroundServiceBehavior = 1
                }
                .build()

        // Only an active stream keeps the service in the foreground; a pending-only state still
        // shows the notification, but it is no longer tied to the service.
        if (hasActive) {

            // The media-playback type constant exists from API 29 on; older versions get 0.
            val type =
                if (Build.VERSION.SDK_INT >= 29) {
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                } else {
                    0
                }

            if (Build.VERSION.SDK_INT >= 34) {

                ForegroundServiceCompatApi34.startForeground(
                    this,
                    FOREGROUND_ID,
                    notification,
                    type
                )

            } else if (Build.VERSION.SDK_INT >= 29) {

                ForegroundServiceCompat.startForeground(
                    this,
                    FOREGROUND_ID,
                    notification,
                    type
                )

            } else {

                // Below API 29 the platform call takes no service type.
                startForeground(
                    FOREGROUND_ID,
                    notification
                )
            }

        } else {

            // DETACH keeps the notification on screen after the service leaves the foreground, and
            // the notify call below then replaces it under the same id.
            ServiceForegroundCompat.stopForeground(
                this,
                STOP_FOREGROUND_DETACH
            )

            getSystemService(NotificationManager::class.java)
                ?.notify(FOREGROUND_ID, notification)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {

        if (instance === this) instance = null

        // Cleared before the handler is released, so StreamManager holds no reference to a
        // released handler.
        StreamManager.controller = null

        // Removes the notification, which may still be showing after a detached stop.
        getSystemService(NotificationManager::class.java)
            ?.cancel(FOREGROUND_ID)

        player?.release()
        player = null

        handler?.release()
        handler = null

        super.onDestroy()
    }

    companion object {

        /**
         * Set in onCreate and cleared in onDestroy; null whenever no instance is running.
         */
        var instance: LiveAudioService? = null

        private const val CHANNEL_ID = "live_audio"
        /**
         * Used both by startForeground and by the notify and cancel calls, so all of them act on
         * one notification.
         */
        private const val FOREGROUND_ID = 717

        private const val ACT_PAUSE = "com.ralmevan.angelesintel.LIVE_PAUSE"
        private const val ACT_PLAY = "com.ralmevan.angelesintel.LIVE_PLAY"
        private const val ACT_STOP = "com.ralmevan.angelesintel.LIVE_STOP"
    }
}
