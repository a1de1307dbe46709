/*
 * Wraps a PowerTTS_Java engine in a lazily created singleton that prepares voice data on external
 * storage, loads a speaker, and plays, pauses, resumes and stops speech. The companion checks that
 * the files in ARR_VALID_FILES exist under DioTTSMini/voices/ko_kr. If they are missing it unzips
 * the bundled archive, and if they are missing or the stored version differs from VERSION it
 * recopies user.dic. The constructor gives the engine a main-looper Handler, initializes the
 * engine and applies the pinyin, bracket, speed and pitch settings; loadSpeakVoice then loads a
 * speaker from the prepared path. Handler messages whose what equals TTS_DONE go to the listener's
 * done callback, and after endTTS they also unload the engine.
 */
package com.cylazo.diotts

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.DeviceInfo
import app.QBuild
import settings.TtsSpeedRates
import util.AssetUtil
import util.TtsSettings
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * The singleton keeps the Context it was first built with, and getInstance ignores later context
 * arguments once an instance exists.
 */
@SuppressLint("StaticFieldLeak")
class CylazoTTSLink(val context:Context){

    /**
     * Set by endTTS and cleared by the handler, which unloads the engine on the next TTS_DONE
     * message instead of unloading at stop time.
     */
    private var isStopDoneToUnLoadEngine = false
    /**
     * The what value the handler treats as the end of playback.
     */
    private val TTS_DONE = 999999 // 이 값을 수정하지 못하게 하기 위해
    /**
     * Passed as the language argument to load, unload and play, and never reassigned in this
     * class.
     */
    var KO_KR = 0
        private set
    /**
     * Chosen by loadSpeakVoice, then reused by playTTS and passed to both listener callbacks.
     */
    private var ttsSpeaker = 0
    private var ttsEvent: TTSEvent? = null
    var mSpeed = 100
    var mPitch = 100
    /**
     * True only after a load returned 0; it also makes the next loadSpeakVoice unload the engine
     * before loading again.
     */
    public var isTTSReady =false;
    var powerTTS: PowerTTS_Java? = null

    companion object{
        const val TAG = "ExampleCylazoStaticInstance"

        /**
         * Paths relative to voices/ko_kr; every one must exist for the voice data to count as
         * installed.
         */
        private val ARR_VALID_FILES = arrayOf<String?>("16_aladin_ptts-mini.key",
            "db.minjun.130314.130321/hcihts.db", "db.sujin.130129.140905/hcihts.db",
            "db.yujin.130222.121226/hcihts.db")

        /**
         * Compared with the stored preference value, so changing it makes the next check recopy
         * user.dic.
         */
        val VERSION = "1.1"
        private var instance: CylazoTTSLink? = null

        @JvmStatic
        fun getInstance(context: Context): CylazoTTSLink {
            // Fast path without the lock, then a second check inside synchronized, so concurrent
            // first calls build only one instance.
            return instance ?: synchronized(this) {
                instance ?: CylazoTTSLink(context).also { instance = it }
            }
        }

        /**
         * Uninitializes the engine and clears the singleton, so the next getInstance constructs
         * and initializes a fresh engine.
         */
        fun destroyTTS() {
            if(instance != null && instance!!.powerTTS != null) {
                instance!!.powerTTS!!.PTTS_UnInitialize()
            }
            instance = null
        }

        /**
         * Returns the voices/ko_kr directory path even when unzipping or copying failed.
         */
        fun checkAndCopyDBFiles(context: Context): String {
            val filePath = context.getExternalFilesDir(null)?.absolutePath
            val DioDataFolder = "$filePath/DioTTSMini/"
            var DioDic = DioDataFolder + "voices/ko_kr/"

            val dataFolder = File(DioDataFolder)
            var isValidExists = dataFolder.exists()

            if (isValidExists) {
                for (item in ARR_VALID_FILES) {
                    val key_file = File(DioDic + "/" + item)
                    if (!key_file.exists()) {
                        isValidExists = false
                        break
                    }
                }

                // 파일이 빠졌거나 저장된 버전이 다르면 사용자 사전을 다시 복사한다.
                val isSameVersion = QBuild.prefs.readVersion("AL_TTS_CYLAZO_VERSION") == VERSION
                // Missing files unzip the voice archive again before user.dic is recopied; a stored
                // version other than VERSION recopies only user.dic.
                if (!isValidExists || isSameVersion != true) {
                    if (!isValidExists) {
                        AssetUtil.unzip(context.assets.open("DioTTSMini.zip"), filePath)
                    }
                    // The version is stored only after a successful copy, so a failed copy is
                    // retried on the next call.
                    var success = copyDioDic(context)

                    if (success) {
                        val my_version = VERSION
                        QBuild.prefs.writeVersion("AL_TTS_CYLAZO_VERSION", my_version)
                    }
                }
            } else {
                // 음성 DB 압축을 풀고 사용자 사전을 복사한다.
                AladinUnzip@ run {
                    AssetUtil.unzip(context.assets.open("DioTTSMini.zip"), filePath)
                }
                var success = copyDioDic(context)
                if (success) {
                    val my_version = VERSION
                    QBuild.prefs.writeVersion("AL_TTS_CYLAZO_VERSION", my_version)
                }
            }

            return DioDic
        }

        /**
         * Replaces voices/ko_kr/dict/user.dic with the asset copy, using a 1 KB buffer. Any
         * exception, such as a missing dict directory, returns false. The finally block closes
         * both streams again, and runCatching swallows errors from those repeat closes.
         */
        private fun copyDioDic(context: Context): Boolean {
            val filePath = context.getExternalFilesDir(null)?.absolutePath
            val DioDic = "$filePath/DioTTSMini/voices/ko_kr/" + "/dict/user.dic" // user.dic 사용자 사전파일

            var inputStream: InputStream? = null
            var out: FileOutputStream? = null
            try {
                inputStream = context.assets.open("user.dic")
                val userDic = File(DioDic)
                if (userDic.exists()) {
                    userDic.delete()
                }
                out = FileOutputStream(DioDic)
                val buf = ByteArray(1024)
                var len: Int
                while ((inputStream.read(buf).also { len = it }) != -1) {
                    out.write(buf, 0, len)
                }
                inputStream.close()
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            } finally {
                runCatching { inputStream?.close() }
                runCatching { out?.close() }
            }
            return true
        }

        /**
         * Check TTS voice DB exist or not with checking the stored version.
         * @param : Context
         * @return : Boolean. true is valid DB exist in folders, false if not exist a dbs, or not same version.
         */
        fun getCheckDBFiles(context: Context): Boolean {
            // Runs the same existence and version checks as checkAndCopyDBFiles but never unzips
            // or copies anything.
            var filePath = context.getExternalFilesDir(null)?.absolutePath
            val DioDataFolder = "$filePath/DioTTSMini/"

            var DioDic = "${DioDataFolder}voices/ko_kr/"

            val dataFolder = File(DioDataFolder)
            var isValidExists = dataFolder.exists()
            if (isValidExists) {
                for (item in ARR_VALID_FILES) {
                    val key_file = File(DioDic + "/" + item)
                    if (!key_file.exists()) {
                        isValidExists = false
                        break
                    }
                }

                if (isValidExists) {
                    isValidExists = QBuild.prefs.readVersion("AL_TTS_CYLAZO_VERSION") == VERSION
                }
            }

            return isValidExists
        }
    }

    /**
     * On DIO_P3 the sound card is closed first. Unloading waits for the handler's next TTS_DONE
     * message.
     */
    fun endTTS(){
        if(DeviceInfo.DIO_P3) powerTTS?.PTTS_CloseSoundCard();
        powerTTS?.PTTS_StopTTS()
        powerTTS?.PTTS_GetPlaybackStatus()
        isStopDoneToUnLoadEngine = true;
    }

        /***
     * TTS 재생 중지
     */
    fun destroyTTS(){
        try{

            powerTTS?.PTTS_StopTTS()
        }catch(e :Exception){
            e.printStackTrace()
        }
    }

    /***
     * TTS. 발음기호 읽기모드 설정
     */
    fun setTTSPinyMode(mode :Int){
        powerTTS?.PTTS_SetPinyinMode(mode)
    }

    /***
     * TTS. 괄호 읽기 설정
     */
    fun setTTSRBracket(mode :Int){
        powerTTS?.PTTS_SetReadingBracket(mode)
    }

    /***
     * TTS. 읽는 속도 설정. 속도 목록에서의 위치를 엔진 속도 값으로 변환한다.
     */
    fun setTTSSpeed(systemSpeed :Float? = null){
        // Matches the speed against the first 50 RATES entries by exact float equality; with no
        // match mSpeed keeps its previous value. Index to engine speed, traced: 0→50 and 8→90 in
        // steps of 5; 9→100 through 29→300 in steps of 10; 30→305 through 39→350 in steps of 5;
        // 40→360 through 44→400 in steps of 10; 45→420 through 49→500 in steps of 20.
        val speed = systemSpeed ?: TtsSettings.getSpeed()
        for (i in 0 until 50) {
            if (TtsSpeedRates.RATES[i] == speed) {
                if (i < 9) {
                    mSpeed = 50 + 5 * i
                } else if (9 <= i && i < 30) {
                    mSpeed = 10 * (i + 1)
                } else if (30 <= i && i < 40) {
                    mSpeed = 10 * (i + 1) - 5 * (i + 1 - 30)
                } else if (40 <= i && i < 45) {
                    mSpeed = 10 * (i + 1 - 5)
                } else if (45 <= i && i < 50) {
                    mSpeed = 10 * (i + 1 - 5) + 10 * (i + 1 - 45)
                } else {
                    mSpeed = 10 * (i + 1)
                }
                break
            }
        }
        powerTTS?.PTTS_SetSpeed(mSpeed)
    }

    /***
     * TTS. 읽는 피치 설정. 피치 값 * 20 + 80 을 엔진에 전달한다.
     */
    fun setTTSPitch(systemPitch :Float? = null){
        // Worked values: pitch 1.0 gives 100, 0.5 gives 90 and 2.0 gives 120; toInt truncates any
        // fraction.
        mPitch = ((systemPitch ?: TtsSettings.getPitch()) * 20).toInt() + 80
        powerTTS?.PTTS_SetPitch(mPitch)
    }


    /**
     * TTS 보이스 로딩
     */
    fun loadSpeakVoice(isLoadFlag: Boolean = false, KO_KR_CODE: Int? = null):Boolean{
        // Voice data is checked and repaired before every load.
        val dbPath = checkAndCopyDBFiles(context)
        // A forced reload, or one after an earlier successful load, unloads the engine first.
        if (isLoadFlag || isTTSReady) {
            if (powerTTS != null) {
                powerTTS!!.PTTS_UnLoadEngine(KO_KR)
            }
        }

        ttsSpeaker = KO_KR_CODE ?: TtsSettings.getSpeaker()

        var resultCode :Int? = powerTTS?.PTTS_LoadEngine(KO_KR , dbPath ,0 ,ttsSpeaker)
        // On DIO_P3 success is judged by the sound-card open result rather than by the load
        // result.
        if(DeviceInfo.DIO_P3 ) resultCode = powerTTS?.PTTS_OpenSoundCard()

        if(resultCode == 0) isTTSReady = true
        else {
            // Single retry: the data check runs again, then the engine loads again from the same
            // path, and readiness follows the retry's result.
            checkAndCopyDBFiles(context)
            // re load
            resultCode = powerTTS?.PTTS_LoadEngine(KO_KR , dbPath ,0,ttsSpeaker )
            isTTSReady = resultCode == 0
        }

        // A null engine yields null, which is not 0, so the method returns false.
        return resultCode == 0
    }

    /**
     * TTS 재생 함수
     */
    fun playTTS(text :String) :Boolean{
        var resultCode :Int? = null
        // DIO_P3 devices use StartTTS with a null second argument; other devices use PlayTTS with
        // an empty one.
        if(DeviceInfo.DIO_P3){
            resultCode = powerTTS?.PTTS_StartTTS(
                text,
                null,
                KO_KR,
                ttsSpeaker,
                0
            );
        }else{
            resultCode = powerTTS?.PTTS_PlayTTS(text, "", KO_KR,ttsSpeaker)
        }
        // The start callback fires whatever the play call returned.
        ttsEvent?.start(ttsSpeaker)
        return resultCode == 0

    }

    fun stopTTS() :Boolean{
        try {
            // Returns true only when the stop call returned 0; the status poll's result is
            // discarded, and any exception yields false.
            var stopReturn = powerTTS?.PTTS_StopTTS()
            powerTTS?.PTTS_GetPlaybackStatus()
            return stopReturn == 0
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun pauseTTS() :Boolean{
        // Pause and resume report true only for an engine result of 0, and false when there is no
        // engine.
        val result = powerTTS?.PTTS_PauseTTS()
        return result == 0
    }

    fun resumeTTS():Boolean{
        val result = powerTTS?.PTTS_ResumeTTS()
        return result == 0
    }

    fun setListener(ttsEvent: TTSEvent?) {
        this.ttsEvent = ttsEvent
        // Setting a listener also reloads the voice with the stored speaker, unloading the engine
        // first if it was ready.
        loadSpeakVoice()
    }

    fun getTtsPlaybackStatus(): Int {
        // Returns -1 when there is no engine.
        val status = powerTTS?.PTTS_GetPlaybackStatus() ?: -1
        return status
    }

    /**
     * TTS 재생 시작 및 종료 알림 콜백
     */
    interface TTSEvent {
        /**
         * start is called by playTTS right after a play request; done is called from the handler
         * on TTS_DONE.
         */
        fun start(speaker: Int)
        fun done(message: Message, speaker: Int)
    }

    fun canUse(): Boolean {
        return isTTSReady
    }

    init {
        // The handler runs on the main looper, so done callbacks and the deferred unload happen on
        // the main thread; it polls playback status for every message.
        val handler: Handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                powerTTS?.PTTS_GetPlaybackStatus()
                if (msg.what == TTS_DONE) {
                    ttsEvent?.done(msg, ttsSpeaker)

                    if(isStopDoneToUnLoadEngine){
                        isStopDoneToUnLoadEngine = false
                        powerTTS?.PTTS_UnLoadEngine(KO_KR)
                    }
                }
            }
        }
        // Order matters: the handler exists before the engine, and the OEM key and Initialize come
        // before the setters. Exceptions from the setters or the data copy are ignored, so
        // construction still completes.
        powerTTS = PowerTTS_Java(handler)
        powerTTS!!.PTTS_SetOemKey("TEMP")
        powerTTS!!.PTTS_Initialize()
        try {
            setTTSPinyMode(0)
            setTTSRBracket(1)
            setTTSSpeed()
            setTTSPitch()
            checkAndCopyDBFiles(context)
        } catch (e: Exception) {
        }
    }
}
