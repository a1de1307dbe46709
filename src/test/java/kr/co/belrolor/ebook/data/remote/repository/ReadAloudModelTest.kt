/*
 * Checks the read-aloud model path against a local BackendServer loaded with the sample data plus
 * one extra model entry. setUp points EbookApiType's property at the server, gives AppPrefs the
 * application context and stores a logged-in state in SnsLoginStore before any repository is
 * built. tearDown clears the property and stops the server, so each test starts from fresh server
 * state. Each test first asks TTSApiRepository for a model's lookup record, then downloads through
 * a Progress callback whose fields it reads afterwards.
 */
package kr.co.belrolor.ebook.data.remote.repository

import android.app.Application
import android.content.Context
import app.account.SnsLoginStore
import app.background.AppPrefs
import app.localdata.LoginState
import backend.BackendServer
import com.google.gson.JsonParser
import java.io.File
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Read-aloud model download as the TTS settings dialog runs it: look the model up, then stream the
 * file into filesDir/tts_models.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReadAloudModelTest {

    private lateinit var server: BackendServer
    private lateinit var context: Context

    @Before
    fun setUp() {
        // The sample data plus one model file the server can hand out.
        val data = JsonParser.parseString(File("stubs/backend/sample-data.json").readText()).asJsonObject
        // The lookup for the name ko-voice resolves to this path, and the files entry added next
        // supplies the bytes served under it, so the two keys must stay identical.
        data.getAsJsonObject("ttsModels").addProperty("ko-voice", "models/ko-voice.onnx")
        data.getAsJsonObject("files").addProperty("models/ko-voice.onnx", "model bytes")
        server = BackendServer.start(0, data)
        System.setProperty(EbookApiType.PROPERTY, server.baseUrl())
        context = RuntimeEnvironment.getApplication()
        AppPrefs.appContext = context
        // The stored login has state 1 and customer key 1001, and it is in place before
        // TTSApiRepository is constructed in either test.
        SnsLoginStore.saveSnsLogin(LoginState().apply {
            state = 1
            loginResult = ALoginResult().ApiLoginResult().apply { Custkey = "1001"; authToken = "" }
        })
    }

    @After
    fun tearDown() {
        System.clearProperty(EbookApiType.PROPERTY)
        server.stop()
    }

    /**
     * Records only the outcome; progress and cancel are ignored. done and failure are read right
     * after downloadTtsModelFile returns, so the tests depend on the callback having fired by
     * then.
     */
    private class Progress : TTSApiRepository.DownloadCallback {
        var done = false
        var failure: String? = null
        override fun onDownloadProgress(p: Int) {}
        override fun onDownloadSuccess() { done = true }
        override fun onDownloadFail(message: String) { failure = message }
        override fun onDownloadCancel() {}
    }

    @Test
    fun modelIsLookedUpThenDownloaded() = runBlocking {
        val repo = TTSApiRepository(context, null)
        val info = repo.getTTSModelDownload("ko-voice").single()!!
        // A positive resultCode marks a model the server knows; the second test expects a negative
        // one for an unknown name.
        assertTrue(info.resultCode > 0)

        val progress = Progress()
        repo.downloadTtsModelFile(info.downloadUrl!!, "ko-voice.onnx", progress)

        assertTrue(progress.done)
        assertEquals("model bytes", File(context.filesDir, "tts_models/ko-voice.onnx").readText())
    }

    @Test
    fun anUnknownModelHasNoDownloadAndAMissingFileFails() = runBlocking {
        val repo = TTSApiRepository(context, null)
        assertTrue(repo.getTTSModelDownload("no-such-voice").single()!!.resultCode < 0)

        val progress = Progress()
        // This path has no entry in the files map, so the download has to end in onDownloadFail
        // with a non-empty message rather than in success.
        repo.downloadTtsModelFile(server.baseUrl() + "files/models/gone.onnx", "gone.onnx", progress)
        assertTrue(progress.failure!!.isNotEmpty())
    }
}
