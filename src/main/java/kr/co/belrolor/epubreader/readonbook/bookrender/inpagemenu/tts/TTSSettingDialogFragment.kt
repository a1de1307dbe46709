/*
 * Full-screen dialog for text-to-speech settings. It keeps the chosen voice and the
 * sample-playback state in its fields, and connects narrator buttons, switches and the speed and
 * tone wheels to listener objects that each hold a reference back to it. A sample plays either
 * through a TextToSpeech engine (code 1001) or from an mp3 asset in a MediaPlayer (code 1002), and
 * updateSampleState swaps the play and stop icons. A voice counts as usable when a non-empty model
 * file exists under filesDir/tts_models. On dismiss both players are released and the listener is
 * told whether any settings changed.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts

import android.content.DialogInterface
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.media3.session.legacy.ViewerPreferences
import android.support.v4.media.EbookUtils
import binding.TtsSettingDialogBinding
import listener.CheckChangeListener as SwitchCheckListener
import app.background.AppPrefs
import app.background.CommonUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.ViewClickHandler
import kr.co.belrolor.ebook.cpviewer.TtsUtteranceListener
import kr.co.belrolor.ebook.cpviewer.dialog.ViewTouchListener
import kr.co.belrolor.ebook.ui.custom.TTSNarratorRadioBtn
import kr.co.belrolor.ebook.ui.module.XBaseDialogFragment
import kr.co.belrolor.ebook.ui.purchase.MultiActionClickListener
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.lib.widget.SettingItemK
import androidx.viewbinding.ViewBinding as FragmentBinding
import app.sheet.NumericWheelAdapter

/**
 * The binding is typed as a plain ViewBinding. getFragmentBinding supplies a
 * TtsSettingDialogBinding, and every access here casts back to that type.
 */
class TTSSettingDialogFragment : XBaseDialogFragment<FragmentBinding>() {

    /**
     * Combined with engineChanged in onDismiss: if either is true, listener.onPausedChanged
     * receives true.
     */
    @JvmField
    var settingsChanged = false
    @JvmField
    var engineChanged = false
    /**
     * Required. onViewCreated dismisses the dialog at once and skips all setup when this is null.
     */
    @JvmField
    var listener: OnTtsStateListener? = null
    /**
     * Created on the first call to isGoogleTtsDefault. It is replaced by a new engine for each
     * 1001 sample, and shut down and cleared in onDismiss.
     */
    @JvmField
    var tts: TextToSpeech? = null

    /**
     * Holds at most one sample player. playSample and stopSample stop and release the old player
     * before dropping it.
     */
    @JvmField
    var mediaPlayer: MediaPlayer? = null

    /**
     * Cleared by every download result handler: the exception, failure, unusable-response and
     * success paths.
     */
    var isDownloading = false
    /**
     * Value of playingVoiceId when no sample is playing.
     */
    @JvmField
    val noVoiceId = -1
    /**
     * Tag of the narrator button that should be checked. Tags 21 and 99 need no model file.
     * onViewCreated reloads it from ViewerPreferences.
     */
    @JvmField
    var selectedVoice = 21
    /**
     * Set only through updateSampleState. A TtsSleepEvent marks its index as playing; a
     * TtsRetryEvent resets playingVoiceId to noVoiceId. initPlayBtn reads playingVoiceId to choose
     * icons.
     */
    @JvmField
    var isSamplePlaying = false
    @JvmField
    var playingVoiceId = noVoiceId

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBinding {
        val binding = TtsSettingDialogBinding.inflate(inflater, container, false)
        return binding
    }

    /**
     * First, every child of settingsContainer gets the rounded background, is made clickable and
     * gets a touch listener. Then, inside each ConstraintLayout row of settingRows, nested
     * ConstraintLayout items are hidden and given a click handler, and SettingItemK items are made
     * fully opaque, clickable and enabled. initRadioBtn calls this only when a radio's checked
     * state actually changed.
     */
    fun initChildViews() {
        (binding as TtsSettingDialogBinding).settingsContainer.apply{
            background = requireContext().getDrawable(R.drawable.rounded_corner_rect_setting)
            for(child in children)
            {
                child.apply{
                    isClickable = true
                    setOnTouchListener(ViewTouchListener(this@TTSSettingDialogFragment))
                }
            }
        }

        (binding as TtsSettingDialogBinding).settingRows.apply{
            for(rowView in children)
            {
                if(rowView is ConstraintLayout){

                    for(item in rowView.children)
                    {
                        item.run{

                            if(this is ConstraintLayout)
                            {
                                visibility = View.GONE
                                setOnClickListener(ViewClickHandler(this@TTSSettingDialogFragment))
                            }

                            if(this is SettingItemK)
                            {
                                alpha       = 1f
                                isClickable = true
                                disable = false
                                invalidate()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the default engine's package name contains "google", ignoring case. From
     * Android 14 (UPSIDE_DOWN_CAKE) it reads the secure setting tts_default_synth; a missing value
     * becomes an empty string and gives false. On older versions it asks the TextToSpeech instance
     * instead.
     */
    fun isGoogleTtsDefault(): Boolean {
        if (tts == null) {
            // Side effect: this engine is created even on Android 14 and later, where it is not
            // read. It stays in tts until a 1001 sample replaces it or the dialog is dismissed.
            tts = TextToSpeech(requireContext(), TtsInitListener())
        }

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val defaultEngine = Settings.Secure.getString(context?.contentResolver, "tts_default_synth").orEmpty()
            defaultEngine.contains("google", ignoreCase = true)
        } else {
            tts?.defaultEngine?.contains("google", ignoreCase = true) == true
        }
    }

    /**
     * TtsSleepEvent shows the stop icon on the button whose tag equals its index. TtsRetryEvent
     * restores the play icon there. Any other argument type is ignored. The fields are updated
     * before the binding check, so the state changes even when no view is left to update.
     */
    fun updateSampleState(update_ui: Any) {
        when (update_ui) {
            is TtsSleepEvent -> {
                isSamplePlaying = true
                playingVoiceId = update_ui.index

                // get_binding() can return null here. In that case the method returns after
                // updating the state fields.
                val b = get_binding() as TtsSettingDialogBinding? ?: return
                b.speakerRadioGroup.let {
                    for (tb in it.children) {
                        if (tb is TTSNarratorRadioBtn) {
                            // Tags must parse as Int. A non-numeric tag throws
                            // NumberFormatException.
                            val btn_id = tb.tag.toString().toInt()
                            if (update_ui.index == btn_id) {
                                tb.binding.playImage.setImageResource(R.drawable.vic_stop_tts_sample)
                                tb.binding.playImage.invalidate()
                            }
                        }
                    }
                }
            }

            is TtsRetryEvent -> {
                isSamplePlaying  = false
                playingVoiceId = noVoiceId

                val b = get_binding() as TtsSettingDialogBinding? ?: return
                b.speakerRadioGroup.let {
                    for (tb in it.children) {
                        if (tb is TTSNarratorRadioBtn) {
                            val btn_id = tb.tag.toString().toInt()
                            if (update_ui.index == btn_id) {
                                tb.binding.playImage.setImageResource(R.drawable.vic_play_tts_sample)
                                tb.binding.playImage.invalidate()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Queued on Dispatchers.Main, so the work runs after the caller's current main-thread work. It
     * checks only the button whose tag equals selectedVoice. Each radio is enabled only when its
     * voice is usable: 21 and 99 always, other tags when their model file exists with a non-zero
     * size. updateDownloadIcon calls this for every button, so onViewCreated queues one pass per
     * narrator button and then one more.
     */
    fun initRadioBtn() {
        CoroutineScope(Dispatchers.Main).launch {

            var isUi_upd = false

            (binding as TtsSettingDialogBinding).speakerRadioGroup.apply {
                for(tb in children)
                {
                    if(tb is TTSNarratorRadioBtn)
                    {
                        val btn_id = tb.tag.toString().toInt()
                        val new_func = (btn_id == selectedVoice)

                        if (tb.binding.radioCheck.isChecked != new_func)
                        {
                            tb.binding.radioCheck.isChecked = new_func
                            tb.binding.radioCheck.invalidate()
                            isUi_upd = true
                        }

                        val isExist =
                            if (btn_id == 21 || btn_id == 99) {
                                true
                            } else {
                                val filesDir = requireContext().filesDir
                                // Any tag other than 22, 23 or 25 falls back to woman1. For
                                // example, tag 23 checks filesDir/tts_models/woman3.
                                val modelName = when (btn_id) {
                                    22 -> "woman2"
                                    23 -> "woman3"
                                    25 -> "man2"
                                    else -> "woman1"
                                }
                                val modelDir = File(filesDir, "tts_models")
                                val modelFile = File(modelDir, modelName)
                                // A zero-length file counts as missing, so an empty leftover file
                                // keeps the radio disabled.
                                modelFile.exists() && modelFile.length() > 0
                            }
                        tb.binding.radioCheck.isEnabled = isExist
                    }
                }
            }


            // The layout work runs only when some checked state flipped. Code 1001 shows the
            // progress label and bar, 1002 hides them, and any other code leaves them unchanged.
            if(isUi_upd)
            {
                when(ViewerPreferences.toResultCode(selectedVoice))
                {
                    1001->{
                        (binding as TtsSettingDialogBinding).downloadProgressLabel.visibility = View.VISIBLE
                        (binding as TtsSettingDialogBinding).downloadProgressBar.visibility = View.VISIBLE
                        initChildViews()
                    }

                    1002->{
                        (binding as TtsSettingDialogBinding).downloadProgressLabel.visibility = View.GONE
                        (binding as TtsSettingDialogBinding).downloadProgressBar.visibility = View.GONE
                        initChildViews()
                    }
                }
            }
        }
    }

    // 1001: TextToSpeech 엔진으로 샘플 재생, 1002: 에셋의 mp3 샘플 재생
    fun playSample(speed: Float, pitchRate: Float, resultCode: Int, index: Int) {
        // For 1001 the old engine is shut down and a new one is built with a TtsSampleSpeaker that
        // carries speed and pitchRate. Nothing is spoken directly in this method. Exceptions on
        // this path are swallowed, and the icons stay as they are.
        when(resultCode){
            1001->{
                try {
                    tts?.shutdown()
                    tts = TextToSpeech(requireContext(), TtsSampleSpeaker(this, speed, pitchRate))
                    tts?.setOnUtteranceProgressListener(TtsUtteranceListener(1, this))
                } catch (e: Exception) {
                }
            }

            1002->{

                try{
                    // Asset names follow the same tag mapping as the model files. Any tag not
                    // listed plays woman1.mp3.
                    val fileName = when(index){
                        22->"woman2.mp3"
                        23->"woman3.mp3"
                        25->"man2.mp3"
                        else->"woman1.mp3"
                    }
                    // The earlier sample player is stopped and released first, so only one
                    // MediaPlayer is held at a time.
                    mediaPlayer?.apply{
                        stop()
                        release()
                    }
                    mediaPlayer = null

                    mediaPlayer = MediaPlayer().apply {

                        // AssetManager.openFd works only for assets stored uncompressed. The
                        // descriptor is closed once setDataSource has been given it.
                        val afd = requireContext().assets.openFd(fileName)
                        setDataSource(afd)
                        afd.close()
                        setAudioAttributes(
                            AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build()
                        )

                        // The completion and error listeners are attached before prepare and
                        // start, so both end states reach the fragment with this index.
                        setOnCompletionListener(PlaybackCompletionListener(this@TTSSettingDialogFragment, index))
                        setOnErrorListener(TtsErrorListener(this@TTSSettingDialogFragment, index))
                        prepare()
                        start()
                    }

                    // Reached only when the player was built, prepared and started without
                    // throwing. Any exception instead sends TtsRetryEvent, which restores the play
                    // icon.
                    mediaPlayer?.run{
                        updateSampleState(TtsSleepEvent(index))
                    }
                }
                catch (e:Exception)
                {
                    updateSampleState(TtsRetryEvent(index))
                }
            }
        }
    }

    /**
     * The player is chosen by ViewerPreferences.toResultCode(index). For 1001 the engine is
     * stopped only if it is speaking. For 1002 the MediaPlayer is stopped and released.
     * TtsRetryEvent is sent in every case, so the play icon comes back even when nothing was
     * playing.
     */
    fun stopSample(index: Int) {
        when(ViewerPreferences.toResultCode(index))
        {
            1001->{
                tts?.let {
                    if (it.isSpeaking) {
                        it.stop()
                    }
                }
            }

            1002->{
                mediaPlayer?.run{
                    stop()
                    release()
                }
                mediaPlayer = null
            }
        }
        updateSampleState(TtsRetryEvent(index))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built. E-ink mode gets its own
        // full-screen theme.
        if (EbookUtils.isEinkMode())
            setStyle(STYLE_NO_TITLE, kr.co.belrolor.ebook.ui2.R.style.FullScreenDialogEink)
        else
            setStyle(STYLE_NO_TITLE, kr.co.belrolor.ebook.ui2.R.style.FullScreenDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every later step assumes a listener exists, and onDismiss reports to it.
        if (listener == null) {
            dismiss()
            return
        }

        // Stretches the dialog window to fill the screen in both directions.
        dialog?.window?.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params
        }

        (binding as TtsSettingDialogBinding).header.apply{
            editButton.visibility = View.VISIBLE
            editButton.apply{
                text = "\ucde8\uc18c"
                // TtsDialogClickListener receives an action code: 0 for this edit button, 1 for
                // the back button and 2 for the main-settings button.
                setOnClickListener(TtsDialogClickListener(
                    this@TTSSettingDialogFragment,
                    0))
            }
            titleText.text = requireContext().resources.getString(R.string.tts_dialog_title_setting)
        }

        val isTts = CommonUtils.isTtsSupported()
        (binding as TtsSettingDialogBinding).apply {
            header.backButton.visibility = View.VISIBLE
            header.backButton.setOnClickListener(TtsDialogClickListener(
                this@TTSSettingDialogFragment, 1))

            aiTtsVoiceTitle.visibility = View.GONE

            // Without TTS support, the engine changer, continue-reading, other-media, skip and
            // on-screen rows are hidden.
            if (!isTts) {
                engChangerLayout.visibility = View.GONE
                localContinueLayout.visibility = View.GONE
                otherMediaLayout.visibility = View.GONE
                skipChLayout.visibility = View.GONE
                displayOnScreenLayout.visibility = View.GONE
            }
            // The label choice has only two outcomes: any default engine that doesn't match
            // "google" gets the second label.
            val ttsEngineName = if (isGoogleTtsDefault()) {
                "\ub0b4\uc7a5TTS (\uad6c\uae00)"
            } else {
                "\ub0b4\uc7a5TTS (\uc0bc\uc131)"
            }
            builtInTtsItem.setName(ttsEngineName)
            // The notice is shown only from Android 15 (VANILLA_ICE_CREAM) when the default engine
            // does not match "google".
            val isTtsEngineSamsung =
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && !isGoogleTtsDefault())
            samsungNotice.visibility = if (isTtsEngineSamsung) View.VISIBLE else View.GONE
            val isEngChanger = AppPrefs.readFlag("AL_TTS_ENG_CHANGER")
            engChangerSwitch.apply {
                setChecked(isEngChanger, false)
                setCheckListener(SwitchCheckListener(5, this@TTSSettingDialogFragment))
            }

            // The stored speaker is normalised. Without TTS support it is forced to 99; with
            // support, any stored value under 21 becomes 21. Both results are written back. For
            // example, a stored 0 on a device with TTS becomes 21.
            selectedVoice = ViewerPreferences.getTtsSpeaker()
            if (!isTts) {
                selectedVoice = 99
                ViewerPreferences.setTtsSpeaker(selectedVoice)
            } else if (ViewerPreferences.getTtsSpeaker() < 21) {
                selectedVoice = 21
                ViewerPreferences.setTtsSpeaker(selectedVoice)
            }

            speakerRadioGroup.let{

                for(tb in it.children)
                {
                    if(tb is TTSNarratorRadioBtn)
                    {
                        // The tag text is kept as a String. updateDownloadIcon and the click
                        // listeners each parse it as Int.
                        val btn_id = tb.tag.toString()

                        updateDownloadIcon(tb, btn_id)

                        tb.setOnClickListener(MultiActionClickListener(
                            btn_id, this@TTSSettingDialogFragment, tb, this, 1))
                        // The radio itself takes no clicks or focus, so selection happens only
                        // through the row's MultiActionClickListener.
                        tb.binding.radioCheck.apply {
                            isClickable = false
                            isFocusable = false
                        }

                        tb.binding.playImage.setOnClickListener(TtsPresetClickListener(
                            this@TTSSettingDialogFragment,
                            btn_id,
                            this))

                        // The download icon is visible only when updateDownloadIcon found the
                        // voice's model file missing or empty.
                        tb.binding.downloadIcon.setOnClickListener(
                            ModelDownloadClickListener(
                                this@TTSSettingDialogFragment,
                                btn_id,
                                tb))
                    }
                }
            }
            // This extra pass runs after the passes already queued per button by
            // updateDownloadIcon.
            initRadioBtn()

            // TtsNavigationClickListener codes: 0 and 1 for speed down and up, 2 and 3 for tone
            // down and up, 4 and 5 for the speed and tone labels.
            speedDownButton.setOnClickListener(TtsNavigationClickListener(this, 0))
            speedUpButton.setOnClickListener(TtsNavigationClickListener(this, 1))

            toneDownButton.setOnClickListener(TtsNavigationClickListener(this, 2))
            toneUpButton.setOnClickListener(TtsNavigationClickListener(this, 3))

            splitSwitch.setChecked(ViewerPreferences.isTtsSplit(), false)

            skipCharSwitch.setChecked(CommonUtils.readSettingFlag("AL_TTS_SKIP_CHAR"), false)

            displayOnScreenSwitch.setChecked(ViewerPreferences.isTtsDisplayedOnScreen(), false)

            localContinueSwitch.setChecked(CommonUtils.readSettingFlag("AL_TTS_LOCALCONTINUEREADING"), false)

            otherMediaSwitch.setChecked(CommonUtils.getSettingFlag("AL_TTS_OTHERMEDIAPLAYING"), false)

            speedText.setOnClickListener(TtsNavigationClickListener(this, 4))
            toneText.setOnClickListener(TtsNavigationClickListener(this, 5))

            gomainSettingButton.setOnClickListener(TtsDialogClickListener(
                this@TTSSettingDialogFragment, 2))

            val speedAdapter = NumericWheelAdapter(requireContext(), CommonUtils.speedLabels)
            val toneAdapter = NumericWheelAdapter(requireContext(), CommonUtils.toneLabels)

            speedAdapter.textColor = requireContext().getColor(R.color.font_black)
            toneAdapter.textColor = requireContext().getColor(R.color.font_black)

            // Both wheels start hidden. Their labels come from CommonUtils.speedLabels and
            // toneLabels.
            speedWheelView.apply {
                viewAdapter = speedAdapter
                visibility = View.GONE
            }
            toneWheelView.apply {
                viewAdapter = toneAdapter
                visibility = View.GONE
            }

            speedWheelView.addScrollingListener(TtsWheelLabelListener(this, 0))
            toneWheelView.addScrollingListener(TtsWheelLabelListener(this, 1))

            // Both wheels start at index 9, and keep it unless a saved value matches an entry
            // exactly.
            val defaultIndex = 9

            speedWheelView.currentItem = defaultIndex
            val savedSpeed = ViewerPreferences.getTtsSpeed()
            // A saved value of 0f means nothing is stored. The loop looks for an exact float match
            // in the first 50 entries, so speedValues must hold at least 50 entries. When nothing
            // matches, the wheel stays at 9 and speedText is left unchanged.
            if (savedSpeed != 0f) {
                for (i in 0 until 50) {
                    if (CommonUtils.speedValues[i] == savedSpeed) {
                        speedWheelView.currentItem = i
                        speedText.text = CommonUtils.speedLabels[i]
                        break
                    }
                }
            }

            toneWheelView.currentItem = defaultIndex
            val savedTone = ViewerPreferences.getTtsTone()
            if (savedTone != 0f) {
                // Tone is handled the same way over 11 entries: with no exact match, toneWheelView
                // stays at 9 and toneText is unchanged.
                for (i in 0 until 11) {
                    if (CommonUtils.toneValues[i] == savedTone) {
                        toneWheelView.currentItem = i
                        toneText.text = CommonUtils.toneLabels[i]
                        break
                    }
                }
            }

            ViewerPreferences.isTtsSplit()
        }
    }

    override fun onResume() {
        (binding as TtsSettingDialogBinding).apply {
            // The engine label and the notice are recomputed on every resume, so a default engine
            // changed while the dialog was away shows up when it returns.
            val ttsEngineName = if (isGoogleTtsDefault()) {
                "\ub0b4\uc7a5TTS (\uad6c\uae00)"
            } else {
                "\ub0b4\uc7a5TTS (\uc0bc\uc131)"
            }
            builtInTtsItem.setName(ttsEngineName)
            val isTtsEngineSamsung =
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && !isGoogleTtsDefault())
            samsungNotice.visibility = if (isTtsEngineSamsung) View.VISIBLE else View.GONE
        }
        super.onResume()
    }

    /**
     * Shows the download icon only for voices other than 21 and 99 whose file in
     * filesDir/tts_models is missing or empty, using the same tag-to-name mapping as initRadioBtn.
     * It then queues initRadioBtn to refresh the checked and enabled states. For example, tag 25
     * with an empty man2 file shows the icon. A non-numeric tag throws NumberFormatException.
     */
    fun updateDownloadIcon(tb: TTSNarratorRadioBtn, btn_id:String) {

        val downloadCheck = if(btn_id.toInt() == 21 ||
            btn_id.toInt() == 99){
            true
        }
        else
        {
            val file_nm = when (btn_id.toInt()){
                22 -> "woman2"
                23 -> "woman3"
                25 -> "man2"
                else -> "woman1"
            }

            val modelDir = File(requireContext().filesDir, "tts_models")
            val modelFile = File(modelDir, file_nm)
            (modelFile.exists() && modelFile.length() > 0)
        }

        tb.binding.downloadIcon.visibility =
            if(!downloadCheck){
                View.VISIBLE
            }
            else
            {
                View.GONE
            }

        initRadioBtn()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Both players are freed before the listener is notified. The listener receives true when
        // settingsChanged or engineChanged is set.
        tts?.shutdown()
        tts = null
        mediaPlayer?.release()
        mediaPlayer = null
        val hasChanged = settingsChanged || engineChanged
        listener?.onPausedChanged(hasChanged)
        super.onDismiss(dialog)
    }
}
