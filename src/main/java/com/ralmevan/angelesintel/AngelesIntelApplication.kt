/*
 * Prepares the process-wide state that screens read later, all in one blocking pass on the main
 * thread at process start. It wires shared preferences into singleton holders for settings, terms,
 * agency sign-in, unit filters and telemetry, and loads their saved values into observable state.
 * It installs a crash handler, then reports the process exits recorded since the previous launch,
 * using the crash that handler saved to label a matching exit. It then starts preloading, the
 * connectivity callback and the livestream polling jobs, records whether the app was sideloaded,
 * and switches off Mapbox event collection.
 */
package com.ralmevan.angelesintel

import app.auth.AgencyAuth as Agency
import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.http.HostOverride
import coil.Coil
import coil.ImageLoader
import okhttp3.OkHttpClient
import app.alert.AprilFoolsNotice as AprilFools
import com.mapbox.common.TelemetryUtils
import app.livestream.ConnectivityWatcher as OnlineCallback
import app.livestream.StreamManager as Connectivity
import app.livestream.activeChannelsJob
import app.livestream.statusPollJob
import install.InstallSource
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.model.UnitFilter as UnitsFilterState
import app.model.UnitSource
import preload.Preloader
import app.settings.SettingsStore as Settings
import telemetry.CrashHandler
import telemetry.Telemetry
import app.remote.UnitsRepository as UnitsFilter
import app.terms.TermsAcceptance as Terms
import kotlin.math.abs
import kotlin.math.max

/**
 * Sets up the process-wide state and telemetry before any screen starts.
 */
class AngelesIntelApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Mode 0 is MODE_PRIVATE, and every preferences file opened here uses it.
        val aprilFoolsPrefs = applicationContext.getSharedPreferences("april_fools", 0)
        AprilFools.prefs = aprilFoolsPrefs
        AprilFools.state.value =
            AprilFools.state.value.copy(seenYear = aprilFoolsPrefs.getInt("seen_year", 0))

        // The image loader goes through the host setting too; unset on a device, nothing changes.
        Coil.setImageLoader(ImageLoader.Builder(this).okHttpClient { OkHttpClient.Builder().addInterceptor(HostOverride).build() }.build())
        Settings.appContext = applicationContext
        // runBlocking holds onCreate until the settings are loaded, so the state is filled before
        // any activity reads it.
        Settings.state.value = runBlocking { Settings.load() }

        Terms.prefs = applicationContext.getSharedPreferences("terms", 0)
        Terms.acceptedState.value =
            Terms.prefs.getString("ack_version", null) != Terms.TOU_VERSION

        Telemetry.appContext = applicationContext
        Telemetry.prefs = Telemetry.appContext.getSharedPreferences("telemetry", 0)
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The crash handler is given the handler that was installed before it.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(defaultHandler))

        // Crash saved by the crash handler of the previous process, if any
        val crashType = Telemetry.prefs.getString("crash_type", null)
        val lastCrash = if (crashType != null) {
            Triple(
                crashType,
                Telemetry.prefs.getString("crash_frame", null) ?: "",
                Telemetry.prefs.getLong("crash_at", 0L)
            )
        } else {
            null
        }
        // Exits with a timestamp at or below this mark went out in an earlier launch, so each exit
        // is reported once across launches.
        var reportedThrough = Telemetry.prefs.getLong("exits_reported_through", 0L)
        var lastCrashReported = false

        // Report the process exits recorded since the last launch; a crash close in time to the
        // saved one is reported with its exception type and frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val activityManager = Telemetry.appContext.getSystemService(ActivityManager::class.java)
            runCatching {
                // Package name with pid 0 and a limit of 0 asks for every recorded exit of this
                // app; any exception from the call becomes an empty list.
                activityManager.getHistoricalProcessExitReasons(Telemetry.appContext.packageName, 0, 0)
            }
                .getOrDefault(emptyList())
                .filter { it.timestamp > reportedThrough }
                .sortedByDescending { it.timestamp }
                .forEach { exit ->
                    reportedThrough = max(reportedThrough, exit.timestamp)
                    when (exit.reason) {
                        ApplicationExitInfo.REASON_ANR -> Telemetry.track(
                            "Hang.occurred",
                            mapOf(
                                "buildVersion" to "1.2",
                                "osVersion" to Build.VERSION.RELEASE
                            )
                        )
                        ApplicationExitInfo.REASON_CRASH,
                        ApplicationExitInfo.REASON_CRASH_NATIVE -> {
                            // Only Java crashes are matched, within 10 seconds of the saved time.
                            // For example, crash_at 1_000_000 and an exit at 1_004_000 differ by
                            // 4_000 ms, so the saved type and frame are used. A native crash is
                            // reported as "native" even when it is that close.
                            val matchesLastCrash = lastCrash != null &&
                                exit.reason == ApplicationExitInfo.REASON_CRASH &&
                                abs(exit.timestamp - lastCrash.third) < 10_000L
                            if (matchesLastCrash) {
                                lastCrashReported = true
                            }
                            val exceptionType = if (matchesLastCrash) {
                                lastCrash!!.first
                            } else if (exit.reason == ApplicationExitInfo.REASON_CRASH_NATIVE) {
                                "native"
                            } else {
                                "unknown"
                            }

                            Telemetry.track(
                                "Crash.occurred",
                                mapOf(
                                    "exceptionType" to exceptionType,
                                    "frame" to (if (matchesLastCrash) lastCrash!!.second else "unknown"),
                                    "buildVersion" to "1.2",
                                    "osVersion" to Build.VERSION.RELEASE
                                )
                            )
                        }
                    }
                }
        }

        // Without exit records the saved crash is reported on its own
        if (lastCrash != null && !lastCrashReported && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Telemetry.track(
                "Crash.occurred",
                mapOf(
                    "exceptionType" to lastCrash.first,
                    "frame" to lastCrash.second,
                    "buildVersion" to "1.2",
                    "osVersion" to Build.VERSION.RELEASE
                )
            )
        }
        // Clearing the saved crash keeps it from being reported again next launch; apply writes
        // the new mark in the background.
        Telemetry.prefs.edit()
            .remove("crash_type")
            .remove("crash_frame")
            .remove("crash_at")
            .putLong("exits_reported_through", reportedThrough)
            .apply()

        Telemetry.track("App.launched", emptyMap())

        Agency.prefs = applicationContext.getSharedPreferences("agency", 0)
        Agency.verified.value = Agency.prefs.getBoolean("verified", false)
        Agency.email.value = Agency.prefs.getString("email", null)
        // Sign-in is judged by whether a token key exists, not by its value.
        Agency.loggedIn.value = Agency.prefs.contains("token")

        Preloader.context = applicationContext
        Preloader.start()

        // The filter is only loaded once; its prefs stay unset until then
        if (runCatching { UnitsFilter.prefs }.isFailure) {
            val unitsPrefs = applicationContext.getSharedPreferences("units_filter", 0)
            UnitsFilter.prefs = unitsPrefs
            val sources = unitsPrefs.getString("sources", null)
            // Missing keys fall back to the defaults shown. A "sources" value that names no
            // UnitSource entry, or no stored value at all, gives BOTH.
            UnitsFilter.state.value = UnitsFilterState(
                unitsPrefs.getString("search", "") ?: "",
                unitsPrefs.getBoolean("available", true),
                unitsPrefs.getBoolean("committed", true),
                unitsPrefs.getBoolean("oos", true),
                unitsPrefs.getBoolean("oosOnMap", false),
                UnitSource.entries.firstOrNull { it.name == sources } ?: UnitSource.BOTH
            )
            // Persisting runs on the filter's own scope, so onCreate does not wait for it.
            UnitsFilter.scope.launch { UnitsFilter.persist() }
        }

        push.PushManager.app = applicationContext
        Connectivity.app = applicationContext
        val connectivityManager = Connectivity.app.getSystemService(ConnectivityManager::class.java)
        // With no ConnectivityManager the online flag is left untouched and no callback is
        // registered.
        if (connectivityManager != null) {
            val activeNetwork = connectivityManager.activeNetwork
            val capabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
            // This sets the starting value; the registered default-network callback is then left
            // to track changes.
            Connectivity.online = capabilities != null &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            connectivityManager.registerDefaultNetworkCallback(OnlineCallback())
        }
        // Both polling jobs run on the connectivity scope, so they outlive no more than that
        // scope.
        Connectivity.scope.launch { statusPollJob() }
        Connectivity.scope.launch { activeChannelsJob() }

        // Anything not installed by the Play Store counts as sideloaded
        val installer = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                packageManager.getInstallSourceInfo(packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                packageManager.getInstallerPackageName(packageName)
            }
        }.getOrNull()
        // A failed lookup or an unknown installer gives null, which also counts as sideloaded.
        InstallSource.sideloaded = installer != "com.android.vending"

        // The second argument is an empty completion callback.
        TelemetryUtils.setEventsCollectionState(false) { }
    }
}
