package start

import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.pm.PackageManager
import com.google.firebase.FirebaseApp
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import app.auth.AgencyAuth
import app.auth.AndroidKeyStoreHost
import app.http.HostOverride
import app.terms.TermsAcceptance
import com.ralmevan.angelesintel.audio.PlaybackService
import java.io.File
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The host's part of the start that Robolectric leaves to the caller: binding to the playback
 * service reaches the service that the system would have started.
 */
fun bindPlaybackService(app: Application): PlaybackService {
    val component = ComponentName(app, PlaybackService::class.java)
    val service = Robolectric.buildService(PlaybackService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(
        component,
        service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)),
    )
    return service
}

/**
 * The system's part at a process start that Robolectric leaves out: the content providers of the
 * app's manifest are created (Firebase's initializes it). FirebaseApp's instances live in statics
 * that outlast a test's application, so they are cleared as a new process would have none.
 */
@Suppress("UNCHECKED_CAST")
fun installProviders(app: Application) {
    FirebaseApp.clearInstancesForTest()
    val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
    for (info in providers) Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
}

/** The stub server on [data] with the app's hosts pointed at it, for the length of a test. */
open class StubServerRule(private val data: String = "stubs/data") : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer(File(data)).start()
        System.setProperty(HostOverride.PROPERTY, server.baseUrl)
        // This host's network: what the libraries ask of an outside https host (Firebase's) reaches
        // the stub as a proxy request, which it refuses.
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", server.baseUrl.substringAfterLast(':'))
    }

    override fun after() {
        listOf(HostOverride.PROPERTY, "https.proxyHost", "https.proxyPort").forEach(System::clearProperty)
        server.stop()
    }
}

/**
 * The stub server on [data] with the app pointed at it and the playback service bound; outer rule
 * of tests that start MainActivity (put it before the compose rule in a RuleChain). With
 * [termsAccepted] the user is one who accepted the current terms of use and whose receipt was sent.
 */
class StubHost(data: String = "stubs/data", private val termsAccepted: Boolean = true) : StubServerRule(data) {
    private lateinit var playback: PlaybackService

    override fun before() {
        super.before()
        installProviders(ApplicationProvider.getApplicationContext())
        playback = bindPlaybackService(ApplicationProvider.getApplicationContext())
        if (termsAccepted) {
            TermsAcceptance.prefs.edit().putString("ack_version", TermsAcceptance.TOU_VERSION)
                .putString("reported_version", TermsAcceptance.TOU_VERSION).commit()
            runBlocking { TermsAcceptance.load() }
        }
    }

    override fun after() {
        playback.onDestroy()
        super.after()
    }
}

/**
 * The system's part when the device is online: Robolectric's default network has no internet
 * capability, so the network the app watches is announced as it would be on a connected device.
 */
fun announceNetwork(app: Application) {
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    val network = connectivity.activeNetwork ?: return
    shadowOf(connectivity.getNetworkCapabilities(network)).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
    shadowOf(Looper.getMainLooper()).idle()
}

/** A .gov user signed in with the code the stub mailed, as an earlier session of the app left it. */
fun StubServerRule.signInAsAgencyUser() = runBlocking {
    AndroidKeyStoreHost.install()
    AgencyAuth.sendOtp("ranger@usda.gov")
    AgencyAuth.verifyOtp("ranger@usda.gov", server.log.last { it.startsWith("otp-gen") }.substringAfter("code="))
}

/** Waits up to 15 s for a node whose text contains [text]: the app's fetches run on background threads. */
fun ComposeTestRule.waitFor(text: String) =
    waitUntil(15_000) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
