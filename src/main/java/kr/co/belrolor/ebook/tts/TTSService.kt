/*
 * Runs as a foreground Android service that reads a book aloud sentence by sentence with an ONNX
 * speech model, and shows the playback state in a media session and a media-style notification.
 * Text goes from the TtsCursor through TextPreprocessor into the shared OrtSession. The float
 * samples that come back are faded, converted to 16-bit PCM and played through a static
 * AudioTrack, whose end marker is reported to PlaybackMarkerListener. Notification buttons and
 * media keys come back through onStartCommand and are mostly turned into app broadcasts. The main
 * thread and IO coroutines share the model session, audio track, isPlaying and isDestroyed;
 * sessionLock guards the session, and isDestroyed is checked before each slow step.
 */
package kr.co.belrolor.ebook.tts

import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.PlaybackParams
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.MediaSessionCompat
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent

import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media3.session.legacy.c_2

import app.background.CommonUtils

import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kr.co.belrolor.core.tts.prepocess.g2pk.G2p
import kr.co.belrolor.core.tts.prepocess.g2pk.G2pkCache
import kr.co.belrolor.core.tts.prepocess.nlp.RegexPatterns
import kr.co.belrolor.core.tts.prepocess.nlp.dict.DictionaryStore
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.audiobook.MediaSessionCallback
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.NotificationChannels

import app.tts.cursor.TtsCursor

import tts.frontend.TextPreprocessor

import tts.text.TextPatterns

class TTSService : Service() {
    companion object {
        const val DEFAULT_FLAGS = 0

        /**
         * Returns the shared model session, building it only when ortSession is null and storing
         * it on the service so later calls reuse it. Every failure path reports a notice, clears
         * ortSession and returns null, so callers treat null as the signal not to synthesize.
         */
        @JvmStatic
        fun createSession(ttsService: TTSService): OrtSession? {
            if (!CommonUtils.isAiTtsSupported()) {
                ttsService.playbackCallback?.onNotice(
                    2000,
                    "이 기기에서는 AI TTS를 지원하지 않습니다"
                ); ttsService.ortSession = null; return null
            }
            // Forces a collection before loading a model when more than 80% of the maximum heap is
            // in use: 420 MB used of a 512 MB limit is about 0.82 and triggers it, while exactly
            // 0.8 does not.
            val runtime = Runtime.getRuntime()
            val usedMemory = runtime.totalMemory() - runtime.freeMemory()
            val maxMemory = runtime.maxMemory()
            if (usedMemory.toFloat() / maxMemory > 0.8f) System.gc()
            // Any value from c_2.w() other than 21, 22, 23 or 25 is written back as 21 through
            // c_2.N, so the voice used here and the stored one agree from here on.
            var voice = c_2.w()
            if (voice !in listOf(21, 22, 23, 25)) {
                c_2.N(21); voice = 21
            }
            // Maps the voice number to its model file name, for example 25 to "man2"; 21 falls
            // through to the default "woman1".
            val filename = when (voice) {
                22 -> "woman2"; 23 -> "woman3"; 25 -> "man2"; else -> "woman1"
            }
            if (ttsService.ortSession == null) {
                try {
                    PurchaseUtils.logVoiceSelection(filename)
                    ttsService.playbackCallback?.onEvent(3000, "AI TTS 서비스 환경을 준비 중 입니다...")
                    // Voice 21 is read from the app assets; the others come from
                    // filesDir/tts_models and fall back to the bundled default file, as
                    // loadModelBytes shows.
                    val memoryBytes = ttsService.loadModelBytes(voice, filename)
                    // The model bytes are stored encrypted. An embedded string is decoded by
                    // CommonUtils, Base64-decoded into key bytes and used to decrypt the model in
                    // memory, and ONNX Runtime then loads it from the byte array.
                    val keyEncoded =
                        CommonUtils.decodeString("bu85s73EuqPPFxBJRSOZ+XqHhul+d2FNTlmmW3W61FKQn1ndCraT9IIVCsRv4P2DvEltPZD2Wh9Iz9ZKFHaLqg==")
                    val aesKey = Base64.decode(keyEncoded, Base64.DEFAULT)
                    val decryptedModel = CommonUtils.decrypt(memoryBytes, aesKey)
                    val env = OrtEnvironment.getEnvironment()
                    // Full graph optimisation and four intra-op threads apply to every session
                    // built here.
                    val options = OrtSession.SessionOptions().apply {
                        setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT); setIntraOpNumThreads(
                        4
                    )
                    }
                    ttsService.ortSession = env.createSession(decryptedModel, options)
                } catch (e: Exception) {
                    // Any load, decryption or session-creation error lands here, so a failed load
                    // leaves ortSession null rather than holding a partly built session.
                    e.message; ttsService.playbackCallback?.onNotice(
                        2001,
                        "TTS 모델 로드 실패: ${e.message}"
                    ); ttsService.ortSession = null; return null
                }
            }
            return ttsService.ortSession
        }

        /**
         * Plays an item without replacing the registered PlaybackListener, because a null callback
         * leaves playbackCallback unchanged in playItemWithCallback.
         */
        @JvmStatic
        @JvmOverloads
        fun playItem(ttsService: TTSService, item: TtsItem, playWhenReady: Boolean) {
            ttsService.playItemWithCallback(item, playWhenReady, null)
        }
    }

    /**
     * Action strings for the notification buttons; the PendingIntents built in updateNotification
     * target this service, so these actions arrive in onStartCommand.
     */
    val TOGGLE_PLAY_ACTION = "TOGGLE_PLAY_ALADIN_TTS"
    val REWIND_ACTION = "REWIND_ALADIN_TTS"
    val FORWARD_ACTION = "FORWARD_ALADIN_TTS"
    val CLOSE_ACTION = "CLOSE_ALADIN_TTS"
    /**
     * Broadcast intents sent to the rest of the app for play/pause, next, previous and end; this
     * service only sends them and never receives them.
     */
    val toggleIntent = Intent("TTS_TOGGLE")
    val nextIntent = Intent("TTS_NEXT");
    val previousIntent = Intent("TTS_PREV");
    val endIntent = Intent("TTS_END")
    var mediaSessionCompat: MediaSessionCompat? = null
    val mediaMetadataBuilder = MediaMetadataCompat.Builder()
    /**
     * Returned from onBind; TTSBinder receives this service instance.
     */
    val binder = TTSBinder(this)

    lateinit var notificationManager: NotificationManager
    var notificationBuilder: NotificationCompat.Builder? = null

    var currentItem: TtsItem? = null
    @JvmField
    var coverBitmap: Bitmap? = null
    /**
     * Read by requestAiNative to decide whether to keep synthesising and by updateNotification to
     * pick the play or pause icon; written by playback calls and by the toggle action in
     * onStartCommand.
     */
    var isPlaying = false
    var artistName: String? = null
    @JvmField
    var playbackCallback: PlaybackListener? = null
    var audioTrack: AudioTrack? = null
    /**
     * Built lazily by createSession and closed only inside sessionLock in stopPlayback.
     */
    var ortSession: OrtSession? = null
    /**
     * Held while a session runs inference and while it is closed, so a close never happens in the
     * middle of runModel.
     */
    private val sessionLock = Any()
    /**
     * Set first in onDestroy and checked between every slow step of requestAiNative, so work that
     * finishes after the service is gone is dropped.
     */
    @JvmField
    var isDestroyed = false

    /**
     * SupervisorJob keeps one failed synthesis coroutine from cancelling its siblings; Main is the
     * default dispatcher, so IO work must switch to another dispatcher explicitly.
     */
    val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmField
    var ttsEngine: TtsCursor? = null

    val mediaSessionCallback = MediaSessionCallback(this, 1)

    /**
     * The listener is removed first so a released track cannot deliver a marker callback. Stop is
     * tried only while the track is playing, and release runs in finally so the track is freed
     * even when stop throws; the field is cleared in every case.
     */
    fun releaseAudioTrack() {
        audioTrack?.let { track ->
            try {
                track.setPlaybackPositionUpdateListener(null)
                if (track.playState == AudioTrack.PLAYSTATE_PLAYING) {
                    track.stop()
                }
            } catch (e: Exception) {
                e.message
            } finally {
                try {
                    track.release()
                } catch (e: Exception) {
                    e.message
                }
            }
        }
        audioTrack = null
    }

    /**
     * A full stop also empties the text-preprocessing dictionaries and caches and marks them as
     * not loaded for TextPreprocessor. A partial stop only closes the model session and releases
     * the audio track.
     */
    fun stopPlayback(fullStop: Boolean) {
        if (fullStop) {
            // Release the dictionaries and caches loaded for text preprocessing
            TextPreprocessor.dictLoaded = false
            DictionaryStore.entriesD.clear()
            DictionaryStore.entriesE.clear()
            DictionaryStore.entriesF.clear()
            DictionaryStore.entriesG.clear()
            DictionaryStore.entriesH.clear()
            DictionaryStore.entriesI.clear()
            DictionaryStore.entriesJ.clear()
            DictionaryStore.entriesK.clear()
            DictionaryStore.entriesL.clear()
            DictionaryStore.entriesM.clear()
            DictionaryStore.entriesN.clear()
            DictionaryStore.wordList = emptyList<String>()
            DictionaryStore.tableP.clear()
            DictionaryStore.sourceText = ""
            DictionaryStore.tokenList = emptyList<Any>()
            DictionaryStore.getInstance().initialized = false
            System.gc()
            G2p.regexCache.clear()
            TextPatterns.cachedTexts.clear()
            TextPatterns.cachedTags.clear()
            G2pkCache.cache.clear()
            RegexPatterns.cache.clear()
        }
        // The session is closed before the field is cleared, so createSession builds a fresh one.
        // The lock waits for an inference that is still using the session.
        synchronized(sessionLock) {
            ortSession?.close()
            ortSession = null
        }
        // The audio track is released after the session, so a stopped service holds neither of
        // them.
        releaseAudioTrack()
    }

    /**
     * Always answers through callback with either the stored cover or the launcher icon, checked
     * in this order. A cover that cannot be read or is empty gives the icon, and an existing cover
     * file on disk is decoded. An http cover gives the icon at once, and any other case tries the
     * file path, with errors falling back to the icon.
     */
    fun loadCover(item: TtsItem, callback: (Bitmap?) -> Unit) {
        val cover = try {
            item.cover
        } catch (e: Exception) {
            e.toString()
            callback(
                Bitmap.createBitmap(
                    BitmapFactory.decodeResource(resources, getIconResource("ic_launcher"))
                )
            )
            return
        }
        val dataSource = item.savePath
        val sitem = try {
            if (TextUtils.isEmpty(cover)) {
                throw Exception("cover is null")
            }
            EbookConfig.rootPath
        } catch (e: Exception) {
            e.toString()
            callback(
                Bitmap.createBitmap(
                    BitmapFactory.decodeResource(resources, getIconResource("ic_launcher"))
                )
            )
            return
        }
        // The folder flag passed to getCoverFile and downloadCover is true for every non-EPUB
        // item.
        val simpleForder = !item.isEpub

        try {
            val file = CommonUtils.getCoverFile(dataSource, simpleForder)
            if (file.exists()) {
                val bitmap = CommonUtils.readImage(file.path)
                callback(CommonUtils.toBitmap(bitmap))
                return
            }

            // The callback gets the launcher icon at once, before CommonUtils.downloadCover is
            // started for the same save path and folder flag.
            if (cover?.startsWith("http") == true) {
                callback(
                    Bitmap.createBitmap(
                        BitmapFactory.decodeResource(resources, getIconResource("ic_launcher"))
                    )
                )
                CommonUtils.downloadCover(this, dataSource, cover, simpleForder)
                return
            }

            val bitmap = CommonUtils.readImage(file.path)
            callback(CommonUtils.toBitmap(bitmap))
        } catch (e: Exception) {
            e.toString()
            callback(
                Bitmap.createBitmap(
                    BitmapFactory.decodeResource(resources, getIconResource("ic_launcher"))
                )
            )
        }
    }

    /**
     * Resets the stored voice to 21 through c_2.N before returning the bundled "woman1" asset, so
     * falling back to the default voice also changes the stored selection.
     */
    @Throws(IOException::class)
    fun loadDefaultVoice(): ByteArray {
        c_2.N(21)
        assets.open("woman1").use { input -> return input.readBytes() }
    }

    /**
     * Looks up a drawable by name at runtime. A missing name gives id 0, and both that and any
     * lookup error map to the system info icon, so callers always get a usable id.
     */
    fun getIconResource(name: String): Int = try {
        val packageName = applicationContext.packageName
        val resId = applicationContext.resources.getIdentifier(name, "drawable", packageName)
        if (resId != 0) resId else android.R.drawable.ic_dialog_info
    } catch (e: Exception) {
        android.R.drawable.ic_dialog_info
    }

    /**
     * Only voice 21 reads its file from the app assets. Other voices need a non-empty file of the
     * same name under filesDir/tts_models, and otherwise, or on any read error, fall back to
     * loadDefaultVoice. An asset read error for voice 21 is not caught here and reaches the catch
     * in createSession.
     */
    @Throws(IOException::class)
    fun loadModelBytes(value: Int, filename: String): ByteArray {
        if (value == 21) {
            assets.open(filename).use { input ->
                val resultBytes = input.readBytes()
                return resultBytes
            }

        } else {
            try {
                val dest = if (File(
                        File(filesDir, "tts_models"), filename
                    ).exists() && File(
                        File(filesDir, "tts_models"), filename
                    ).length() > 0
                ) File(
                    File(filesDir, "tts_models"), filename
                ).getAbsolutePath() else null
                if (dest != null) return File(dest).readBytes()
                else return loadDefaultVoice()
            } catch (e: Exception) {
                e.message
                return loadDefaultVoice()
            }
        }
    }

    /**
     * Starts synthesis only on supported devices whose cursor has at least one chapter; a missing
     * cursor and zero chapters both send event 1004. isPlaying is set before requestAiNative
     * because that method does nothing while it is false.
     */
    fun startAiEngine() {
        if (CommonUtils.isAiTtsSupported()) {
            ttsEngine?.let {
                val hasChapters = it.chapterCount() > 0
                if (hasChapters) {
                    isPlaying = true
                    playbackCallback?.onEvent(3000, "AI TTS 서비스 환경을 준비 중 입니다..")
                    requestAiNative()
                } else {
                    playbackCallback?.onEvent(1004, null)
                }
            } ?: playbackCallback?.onEvent(1004, null)
        } else {
            playbackCallback?.onNotice(
                2000,
                "이 기기에서는 AI TTS를 지원하지 않습니다"
            )
        }
    }

    /**
     * Synthesises and plays the cursor's current sentence. The text is read on the main thread,
     * preprocessing and inference run on IO, and the AudioTrack is built back on Main. When there
     * is no sentence, it advances the cursor and calls itself until it finds a sentence or the
     * cursor is exhausted.
     */
    fun requestAiNative() {
        if (isDestroyed) return
        val scope = serviceScope
        if (!scope.isActive) return
        // The cleaned sentence is held in a Ref so the launched coroutine reads the value captured
        // here.
        val ref = Ref.ObjectRef<String?>()
        ref.element = ttsEngine?.currentSentence()
        ref.element = if (ttsEngine != null) TtsCursor.cleanText(ref.element!!) else null

        if (ref.element != null && isPlaying) {
            scope.launch(Dispatchers.IO) {
                try {
                    // isActive and isDestroyed are checked again after each slow step, so a
                    // cancelled or destroyed service never starts the next step.
                    if (!isActive || isDestroyed) return@launch

                    val env = TextPreprocessor.env
                    val preprocessedData = TextPreprocessor.preprocess(this@TTSService, ref.element!!)

                    if (!isActive || isDestroyed) return@launch

                    // createSession may build the session on this IO thread; a null result has
                    // already been reported as a notice, so the coroutine simply ends.
                    val sessionInstance = createSession(this@TTSService) ?: return@launch
                    // Inference runs under sessionLock. The identity check drops the work if
                    // stopPlayback closed or replaced the session after it was fetched, so a
                    // closed session is never passed to runModel.
                    val rawAudioData = synchronized(sessionLock) {
                        if (sessionInstance !== ortSession) return@launch
                        TextPreprocessor.runModel(sessionInstance, preprocessedData)
                    }

                    if (!isActive || isDestroyed) return@launch

                    withContext(Dispatchers.Main) {
                        if (!isActive || isDestroyed) return@withContext
                        this@TTSService.playbackCallback?.onEvent(
                            1001,
                            null
                        )

                        if (!isDestroyed) {
                            // Fade out the tail of the clip
                            val filteredAudioData =
                                if (rawAudioData.isNotEmpty()) {
                                    // Fades the tail of the clip linearly, working on a copy so
                                    // rawAudioData is left unchanged. tailSamples is min(2205,
                                    // size/20), so a 44,100-sample clip fades over 2205 samples
                                    // (0.1 s at 22,050 Hz) and a 10,000-sample clip over 500. Tail
                                    // sample i is multiplied by 1 - i/tailSamples, so the first
                                    // tail sample is kept whole and the last is near zero.
                                    val audioWithReverb = rawAudioData.copyOf()
                                    val tailSamples =
                                        Math.min(2205, audioWithReverb.size / 20)
                                    for (i in 0 until tailSamples) {
                                        val fadeFactor = i.toFloat() / tailSamples
                                        val index = audioWithReverb.size - tailSamples + i
                                        if (index in audioWithReverb.indices) {
                                            audioWithReverb[index] *= (1.0f - fadeFactor)
                                        }
                                    }
                                    audioWithReverb
                                } else {
                                    rawAudioData
                                }

                            // Each float becomes one little-endian 16-bit sample of two bytes
                            // after clipping to [-1, 1]; for example 0.5 gives 16383, and 1.3 is
                            // clipped to 1.0 and gives 32767.
                            val audioByteBuffer =
                                ByteBuffer.allocate(
                                    filteredAudioData.size * 2
                                ).order(ByteOrder.LITTLE_ENDIAN)
                            for (clip in filteredAudioData.indices) {
                                val clippedSample: Float =
                                    filteredAudioData[clip].coerceIn(-1.0f, 1.0f)
                                audioByteBuffer.putShort((clippedSample * Short.MAX_VALUE).toInt().toShort())
                            }
                            val audioBytes = audioByteBuffer.array()

                            // The previous sentence's track is released before the new one is
                            // created, so only one track exists at a time.
                            this@TTSService.releaseAudioTrack()

                            // Builds a static-mode, mono, 16-bit track at 22,050 Hz whose buffer
                            // is exactly the clip's byte count, so the whole sentence is written
                            // once before playback starts.
                            val newTrack = AudioTrack(
                                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build(),
                                AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                    .setSampleRate(22050)
                                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build(),
                                audioBytes.size,
                                AudioTrack.MODE_STATIC,
                                AudioManager.AUDIO_SESSION_ID_GENERATE
                            )
                            this@TTSService.audioTrack = newTrack

                            // Speed and pitch come from c_2.x() and c_2.z() and are clamped to
                            // 0.1–4.0 and 0.5–2.0 before use.
                            val safeSpeed = c_2.x().coerceIn(0.1f, 4.0f)
                            val safePitch = c_2.z().coerceIn(0.5f, 2.0f)

                            // If the device rejects the chosen speed or pitch with
                            // IllegalArgumentException, playback falls back to normal speed and
                            // pitch; any other failure leaves the track's default params.
                            try {
                                newTrack.playbackParams =
                                    PlaybackParams().setSpeed(safeSpeed).setPitch(safePitch)
                            } catch (e: IllegalArgumentException) {
                                e.message
                                try {
                                    newTrack.playbackParams =
                                        PlaybackParams().setSpeed(1.0f).setPitch(1.0f)
                                } catch (e2: Exception) {
                                    e2.message
                                }
                            } catch (e: Exception) {
                                e.message
                            }
                            newTrack.write(audioBytes, 0, audioBytes.size)
                            // Mono 16-bit audio has one frame per two bytes, so the marker sits on
                            // the clip's last frame: 88,200 bytes give a marker at frame 44,100.
                            // PlaybackMarkerListener is called on the main looper when playback
                            // reaches it.
                            val truePcmFrames = audioBytes.size / 2
                            newTrack.setNotificationMarkerPosition(truePcmFrames)
                            newTrack.getNotificationMarkerPosition()
                            newTrack.setPlaybackPositionUpdateListener(
                                PlaybackMarkerListener(
                                    this@TTSService
                                ), Handler(Looper.getMainLooper())
                            )
                            // Playback is handed to PlaybackStarter 10 ms later on the main
                            // looper, after the write, params and marker are all set.
                            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
                                PlaybackStarter(newTrack, 0),
                                10L
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Failures in preprocessing, inference or track setup are reported as notice
                    // 2001 on the main thread, and the cursor is not advanced here.
                    e.message
                    withContext(Dispatchers.Main) {
                        this@TTSService.playbackCallback?.onNotice(
                            2001,
                            "TTS 처리 중 오류 발생: ${e.message}"
                        )
                    }
                }
            }
        } else {
            // Reached when there is no sentence text or playback is off. While playing, the cursor
            // moves on and the next sentence is requested, and at the end of the cursor event 1004
            // is sent; when not playing nothing happens.
            if (isPlaying)
                ttsEngine?.let {
                    if (it.moveNext()) {
                        requestAiNative()
                    } else {
                        playbackCallback?.onEvent(1004, null)
                    }
                }
        }
    }

    /**
     * Acts only on the first ACTION_DOWN of a key press, so key repeats and releases do nothing.
     * Play/pause, next, previous and stop map to the four app broadcasts, and any other key is
     * ignored.
     */
    fun handleMediaKey(keyEvent: KeyEvent) {
        val keyCode = keyEvent.keyCode
        val action = keyEvent.action

        if (keyEvent.repeatCount == 0 && action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    sendBroadcast(toggleIntent)
                }

                KeyEvent.KEYCODE_MEDIA_NEXT -> {
                    sendBroadcast(nextIntent)
                }

                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                    sendBroadcast(previousIntent)
                }

                KeyEvent.KEYCODE_MEDIA_STOP -> {
                    sendBroadcast(endIntent)
                }
            }
        }
    }

    /**
     * Does nothing until playItemWithCallback has created the media session. Each call rewrites
     * the shared metadata builder from currentItem, artistName and coverBitmap, and publishes a
     * playback state at position 0 and speed 1.0. It then registers mediaSessionCallback again and
     * activates the session.
     */
    fun updateMediaSession() {
        val mediaSession = mediaSessionCompat ?: return
        mediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artistName)
        mediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentItem?.title)
        mediaMetadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, coverBitmap)
        mediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, currentItem?.cover)

        // Adds a close custom action whose id is CLOSE_ACTION, alongside the play/pause, skip and
        // pause actions.
        val customActionList = ArrayList<PlaybackStateCompat.CustomAction>()
        val action = PlaybackStateCompat.CustomAction.Builder(
            CLOSE_ACTION, "종료", getIconResource("vic_close")
        ).build()
        customActionList.add(action)
        val playingState =
            if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED

        // Handle media buttons and transport controls
        mediaSession.setFlags(3)
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setState(playingState, 0L, 1.0f, SystemClock.elapsedRealtime())
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_PAUSE)
                .apply { customActionList.forEach { addCustomAction(it) } }
                .build()
        )

        mediaSession.setCallback(mediaSessionCallback, null)
        mediaSession.setMetadata(mediaMetadataBuilder.build())
        mediaSession.isActive = true
    }

    /**
     * Rebuilds the whole media notification from the current state and posts it under the id used
     * in onCreate, so it replaces the placeholder; it then promotes the service to the foreground
     * again.
     */
    fun updateNotification() {
        // Each button intent names this service explicitly, so taps come back to onStartCommand
        // rather than to broadcast receivers.
        val toggle = Intent(TOGGLE_PLAY_ACTION).apply {
            setComponent(
                ComponentName(
                    packageName, "kr.co.belrolor.ebook.tts.TTSService"
                )
            )
        }
        val forward = Intent(FORWARD_ACTION).apply {
            setComponent(
                ComponentName(
                    packageName, "kr.co.belrolor.ebook.tts.TTSService"
                )
            )
        }
        val rewind = Intent(REWIND_ACTION).apply {
            setComponent(
                ComponentName(
                    packageName, "kr.co.belrolor.ebook.tts.TTSService"
                )
            )
        }
        val close = Intent(CLOSE_ACTION).apply {
            setComponent(
                ComponentName(
                    packageName, "kr.co.belrolor.ebook.tts.TTSService"
                )
            )
        }

        // All four PendingIntents use request code 0, but their intents differ by action, so
        // Android keeps them as separate PendingIntents.
        val pendingToggle = PendingIntent.getService(
            this@TTSService, 0, toggle, PendingIntent.FLAG_IMMUTABLE
        )
        val pendingForward = PendingIntent.getService(
            this@TTSService, 0, forward, PendingIntent.FLAG_IMMUTABLE
        )
        val pendingRewind = PendingIntent.getService(
            this@TTSService, 0, rewind, PendingIntent.FLAG_IMMUTABLE
        )
        val pendingClose = PendingIntent.getService(
            this@TTSService, 0, close, PendingIntent.FLAG_IMMUTABLE
        )

        val ebookTtsChannelInfo = NotificationChannels.ttsChannel
        val ebookTtsChannelId = ebookTtsChannelInfo[0]
        val ebookTtsChannelName = ebookTtsChannelInfo[1]
        // The channel "ebook_tts2019" is deleted on every call. The current channel is created
        // only when missing, at low importance with vibration, lights and sound off.
        notificationManager.deleteNotificationChannel("ebook_tts2019")

        if (notificationManager.getNotificationChannel(ebookTtsChannelId) == null) {
            val channel =
                NotificationChannel(
                    ebookTtsChannelId, ebookTtsChannelName, NotificationManager.IMPORTANCE_LOW
                ).apply {
                    enableVibration(false)
                    enableLights(false)
                    setSound(null, null)
                }
            notificationManager.createNotificationChannel(channel)
        }

        notificationBuilder = NotificationCompat.Builder(this, ebookTtsChannelId).apply {
            // Keeps the frequent rebuilds from alerting the user again after the first post.
            setOnlyAlertOnce(true)

            setContentTitle(this@TTSService.currentItem?.title)
            // artistName is preferred for the text line, with the item's content as the fallback.
            setContentText(artistName ?: this@TTSService.currentItem?.content)

            addAction(
                NotificationCompat.Action(
                    getIconResource("vic_pre_track"), "", pendingRewind
                )
            )
            // The middle button shows pause while isPlaying and play otherwise, so the
            // notification must be rebuilt after each toggle for the icon to change.
            addAction(
                NotificationCompat.Action(
                    getIconResource(if (isPlaying) "vic_pause" else "vic_play"),
                    "",
                    pendingToggle
                )
            )
            addAction(
                NotificationCompat.Action(
                    getIconResource("vic_next_track"), "", pendingForward
                )
            )
            addAction(
                NotificationCompat.Action(
                    getIconResource("vic_close"), "", pendingClose
                )
            )

            setSmallIcon(getIconResource("al_icon_noti"))

            // A recycled bitmap cannot be drawn, so it is replaced with no large icon.
            setLargeIcon(if (coverBitmap != null && !coverBitmap!!.isRecycled) coverBitmap else null)
            setVisibility(Notification.VISIBILITY_PUBLIC)
            // With a media session, the style carries its token so the system links the
            // notification to the session's controls.
            val session = mediaSessionCompat
            if (session != null) {
                val sessionToken = session.sessionToken
                setStyle(MediaStyle().setMediaSession(sessionToken))
            } else {
                setStyle(MediaStyle())
            }
        }

        val notification = notificationBuilder?.build()
        // Only EPUB items get a content intent; tapping it opens the reader activity in a new
        // task, which is required when an activity is started from a service.
        currentItem?.let { item ->
            if (item.isEpub) {
                Intent().apply {
                    setClassName(
                        this@TTSService,
                        "kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity"
                    )
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }.let { intent ->
                    notification?.contentIntent = PendingIntent.getActivity(
                        this@TTSService, 0, intent, PendingIntent.FLAG_IMMUTABLE
                    )
                }
            }
        }

        // Exceptions from startForeground are ignored, so the notification posted by notify stays
        // even if the promotion fails.
        notificationManager.notify(230315, notification)
        try {
            startForeground(230315, notification)
        } catch (e: Exception) {
        }
    }

    /**
     * Resumes currentItem. A non-null callback becomes the new playbackCallback and a null one
     * keeps the current listener; without a current item nothing happens.
     */
    fun play(callback: PlaybackListener?) {
        if (callback != null) {
            currentItem?.let { playItemWithCallback(it, true, callback) }
                ?: currentItem?.let { playItem(this, it, true) }
        } else {
            currentItem?.let { playItem(this, it, true) }
        }
    }

    /**
     * Records the item and the requested state, creates the media session on first use, and
     * refreshes the cover, session and notification. The playback control below runs only when
     * c_2.k of the current c_2.w() value returns 1002.
     */
    fun playItemWithCallback(
        item: TtsItem,
        playWhenReady: Boolean,
        callback: PlaybackListener?
    ) {
        currentItem = item
        isPlaying = playWhenReady
        ComponentName(this, "kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity")
        if (mediaSessionCompat == null) {
            mediaSessionCompat = MediaSessionCompat(this, "session tag")
        }

        // The media session and notification are refreshed inside the cover callback, so both show
        // the bitmap chosen by loadCover.
        loadCover(item) { bitmap ->
            coverBitmap = bitmap
            updateMediaSession()
            updateNotification()
        }

        if (c_2.k(c_2.w()) == 1002) {
            if (callback != null) {
                playbackCallback = callback
            }

            // A paused track is resumed in place, and a track that is already playing is left
            // alone. With no track, or one that is neither playing nor paused, only event 3000 is
            // sent, and no synthesis is started from here.
            if (playWhenReady) {
                isPlaying = true;
                if (audioTrack == null || audioTrack?.playState != AudioTrack.PLAYSTATE_PLAYING) {
                    if (audioTrack == null || audioTrack?.playState != AudioTrack.PLAYSTATE_PAUSED) playbackCallback?.onEvent(
                        3000,
                        "AI TTS 서비스 환경을 준비 중 입니다."
                    ) else audioTrack?.play()
                }
            } else {
                // Pausing keeps the track, so a later play can resume it.
                audioTrack?.pause(); isPlaying = false;
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * Posts a placeholder foreground notification at once, before any item is known, after making
     * sure the channel exists. If the service cannot enter the foreground, it stops itself.
     */
    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val ebookTtsChannelInfo = NotificationChannels.ttsChannel
        val ebookTtsChannelId = ebookTtsChannelInfo[0]
        val ebookTtsChannelName = ebookTtsChannelInfo[1]
        notificationManager.deleteNotificationChannel("ebook_tts2019")

        if (notificationManager.getNotificationChannel(ebookTtsChannelId) == null) {
            val channel = NotificationChannel(
                ebookTtsChannelId, ebookTtsChannelName, NotificationManager.IMPORTANCE_LOW
            ).apply {
                enableVibration(false)
                enableLights(false)
                setSound(null, null)
            }
            notificationManager.createNotificationChannel(channel)
        }

        val builder = NotificationCompat.Builder(this, ebookTtsChannelId).apply {
            setOnlyAlertOnce(true)
            setSmallIcon(getIconResource("al_icon_noti"))

            setContentTitle("TTS 준비 중...")
        }

        try {
            startForeground(230315, builder.build())
        } catch (e: Exception) {
            stopSelf()
        }
    }

    /**
     * isDestroyed is set and the scope cancelled first, so running synthesis coroutines stop
     * before the full stopPlayback releases the session and track. endIntent is then broadcast,
     * and stopForeground(true) removes the notification.
     */
    override fun onDestroy() {
        isDestroyed = true

        serviceScope.cancel();
        notificationBuilder = null
        mediaSessionCompat?.let {
            it.release(); mediaSessionCompat = null
        }
        stopPlayback(true)
        sendBroadcast(endIntent)
        stopForeground(true)
        super.onDestroy()
    }

    /**
     * Handles notification buttons and media-button intents. Toggle flips isPlaying here before
     * broadcasting; rewind and forward log an event and broadcast, and close only broadcasts. The
     * audio track is not touched in this method.
     */
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        intent?.let {
            when (it.action) {
                TOGGLE_PLAY_ACTION -> {
                    isPlaying = !isPlaying
                    PurchaseUtils.logEvent(
                        this,
                        if (isPlaying) "TTSController_play" else "TTSController_pause"
                    ); sendBroadcast(toggleIntent)
                }

                REWIND_ACTION -> {
                    PurchaseUtils.logEvent(this,"TTSController_before");sendBroadcast(previousIntent)
                }

                FORWARD_ACTION -> {
                    PurchaseUtils.logEvent(this,"TTSController_next");sendBroadcast(nextIntent)
                }

                CLOSE_ACTION -> {
                    sendBroadcast(endIntent)
                }

                else -> if (it.action == Intent.ACTION_MEDIA_BUTTON) {
                    // A media-button intent without a KeyEvent extra is ignored.
                    val event = it.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                    if (event != null) handleMediaKey(event)
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Runs on the main thread through serviceScope, so it can be called from any thread. A null
     * string falls back to the item's content, and the notification is rebuilt only when there is
     * a current item.
     */
    fun updateContentTxt(str: String?) {
        serviceScope.launch {
            artistName = str ?: currentItem?.content
            updateMediaSession()
            if (currentItem != null) updateNotification()
        }
    }
}
