package kr.co.belrolor.ebook

import android.app.Activity
import app.account.SnsLoginStore
import app.background.AppPrefs
import app.localdata.LoginState
import backend.BackendServer
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

/**
 * The web-view coupling login needs a licence from the licence server; the backend stand-in
 * refuses every licence, so the login ends refused and no couple token is stored.
 */
@RunWith(RobolectricTestRunner::class)
class MaxUtilTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0, "stubs/backend/sample-data.json")
        System.setProperty(EbookApiType.PROPERTY, server.baseUrl())
    }

    @After
    fun tearDown() {
        System.clearProperty(EbookApiType.PROPERTY)
        System.clearProperty(EbookApiType.PROPERTY + "." + EbookApiType.M.name)
        server.stop()
    }

    @Test
    fun theCouplingLoginIsRefusedWithoutALicence() {
        // Signed in, with the web-view UID already known: only the licence is missing.
        val activity = signedIn("{\"Custkey\":\"1001\",\"Token\":\"t\",\"UID\":\"uid-1001\"}")

        val code = runBlocking { withTimeout(30_000) { MaxUtil.tryWebViewLogin(activity, "reader@example.com", "1001").first() } }

        assertEquals(2001, code)
        assertTrue(SnsLoginStore.loadSnsLogin()?.loginResult?.CoupleToken.isNullOrEmpty())
    }

    @Test
    fun aFetchedUidStaysStoredWhenItsCollectorStops() {
        // The collector's end is no failure (MaxUtilGetUid1): the stored UID stays.
        // Signed in, no web-view UID yet: it is fetched from the server and stored.
        val activity = signedIn("{\"Custkey\":\"1001\",\"Token\":\"t\"}")

        val uid = runBlocking { withTimeout(30_000) { activity.getUid1().first() } }

        assertTrue(!uid.isNullOrEmpty())
        assertEquals(uid, SnsLoginStore.loadSnsLogin()?.loginResult?.UID)
    }

    @Test
    fun aFailedCoupleTokenRequestSendsNullAndClearsTheStoredToken() {
        // Signed in with a couple token; the couple-token host (M) is a closed port, so the request fails.
        val activity = signedIn("{\"Custkey\":\"1001\",\"Token\":\"t\",\"UID\":\"uid-1001\",\"CoupleToken\":\"ct-old\"}")
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty(EbookApiType.PROPERTY + "." + EbookApiType.M.name, "http://127.0.0.1:$closedPort/")
        val uncaught = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e -> uncaught.add(e); handler?.uncaughtException(t, e) }
        try {
            val token = runBlocking { withTimeout(30_000) { getCoupleToken(activity, "licence-1", "uid-1001").first() } }

            assertEquals(null, token)
            assertTrue(SnsLoginStore.loadSnsLogin()?.loginResult?.CoupleToken.isNullOrEmpty())
            assertTrue(uncaught.isEmpty())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    /** An activity, with the login [result] (JSON) stored as signed in. */
    private fun signedIn(result: String): Activity {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppPrefs.appContext = activity.applicationContext
        SnsLoginStore.saveSnsLogin(LoginState().apply {
            state = 1
            loginResult = Gson().fromJson(result, ALoginResult.ApiLoginResult::class.java)
        })
        return activity
    }
}
